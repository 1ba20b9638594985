/*
 * Keeps a newest-first list of at most capacity targets, each with an accumulated weight and the
 * frame of its latest hit, read from the game clock. record moves a known target's slot to the
 * front, or adds a new one and drops the oldest when the list is full. getLatest and
 * getRecentTargets report only entries hit within Plane.veteranLevelMax frames of the current
 * frame.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RecentTargets {
    private AltitudeGame clock;
    private int capacity;
    private List entries;

    public RecentTargets(AltitudeGame clock, int capacity) {
        this.clock = clock;
        this.capacity = capacity;
        this.entries = new ArrayList(capacity);
    }

    public void clear() {
        entries.clear();
    }

    public void record(SpawnInfo2 target, float weight) {
        ItemSlot slot;
        // When the target is already at the front, its slot is reused in place and the list order
        // does not change.
        if (entries.size() > 0 && ((ItemSlot)entries.get(0)).target == target) {
            // Don't create a new item slot.
            slot = (ItemSlot)entries.get(0);
        } else {
            // Find an existing item slot.
            slot = null;
            // The search starts at 1 because index 0 was checked above.
            for (int i = 1; i < entries.size(); i++) {
                if (((ItemSlot)entries.get(i)).target == target) {
                    slot = (ItemSlot)entries.remove(i);
                    break;
                }
            }

            if (slot == null)
                slot = new ItemSlot(this, target);

            // Make room by removing last entry if necessary.
            if (entries.size() == capacity)
                entries.remove(capacity - 1);

            entries.add(0, slot);
        }

        // Weight keeps adding up across hits, even when a slot moves to the front, while count is
        // overwritten with the current frame. For example, hits of 2 and 3 give a weight of 5.
        slot.weight += weight;
        slot.count = clock.getFrameCount();
    }

    public List getEntries() {
        return entries;
    }

    public SpawnInfo2 getLatest() {
        // Return most recent entry if it's within the veteran window.
        SpawnInfo2 result = null;
        if (entries.size() > 0) {
            ItemSlot slot = (ItemSlot)entries.get(0);
            if (clock.getFrameCount() - slot.count <= Plane.veteranLevelMax)
                result = slot.target;
        }
        return result;
    }

    public List getRecentTargets() {
        // Get most recent targets within the veteran window.
        int now = clock.getFrameCount();
        List result = new ArrayList(4);
        for (int i = 0; i < entries.size(); i++) {
            ItemSlot slot = (ItemSlot)entries.get(i);
            // Because entries are newest first, the first stale entry ends the scan. At most four
            // Planes are returned. Entries that are not Planes are skipped and do not count toward
            // the four.
            if (result.size() == 4 || now - slot.count > Plane.veteranLevelMax)
                break;
            if (slot.target instanceof Plane)
                result.add((Plane)slot.target);
        }
        return result;
    }
}
