/*
 * Swing list of spawn frames mirrored from a frame source, with multiple-interval row selection
 * and a separately tracked selected frame. refreshFrames copies the source's items into the model
 * only when they differ, re-resolves the tracked frame against the new items and then refreshes
 * the model. The row selection read by getSelectedFrameItem and the tracked frame read by
 * getSelectedFrame are independent of each other.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class FrameList extends JList {
    private static final Logger log = Logger.getLogger(FrameList.class);
    FrameSource frameSource;
    ElementListModel model;
    SpawnInfo selectedFrame;

    public FrameList(FrameSource frameSource) {
        this.frameSource = frameSource;
        this.model = new ElementListModel(this);
        setModel(this.model);
        setCellRenderer(new VoteListRenderer(this));
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    private SpawnInfo frameAt(int i) {
        return this.model.getElementAt(i);
    }

    /**
     * Clamps the index into range before reading: with three items, 5 gives the last item and -2
     * gives the first. An empty list leaves the index at 0, so get(0) throws.
     */
    public static SpawnInfo clampedFrame(int i, List list) {
        if (i >= list.size()) {
            i = list.size() - 1;
        }
        if (i < 0) {
            i = 0;
        }
        return (SpawnInfo) list.get(i);
    }

    private void updateSelection() {
        // With no tracked frame the first frame is used. A frame missing from the new items gives
        // -1, which clampedFrame turns into 0.
        int indexOfSelectedFrame = this.selectedFrame == null ? 0 : this.model.items.indexOf(this.selectedFrame);
        if (indexOfSelectedFrame < 0) {
            log.info("RAFI: " + indexOfSelectedFrame);
        }
        // Clamping reads the source's current items rather than the model's copy.
        this.selectedFrame = clampedFrame(indexOfSelectedFrame, this.frameSource.getData().getItems());
        repaint();
    }

    protected void refreshFrames() {
        List frames = this.frameSource.getData().getItems();
        if (!ObjectUtils.equal(this.model.items, frames)) {
            log.info("frames updated!");
            this.model.items = new ArrayList(frames);
            // Runs after model.items is replaced, so the selected frame is looked up in the new list.
            updateSelection();
            this.model.refresh();
        }
    }

    protected SpawnInfo getSelectedFrame() {
        return this.selectedFrame;
    }

    protected void setSelectedFrame(SpawnInfo spawnInfo) {
        this.selectedFrame = spawnInfo;
        repaint();
    }

    protected SpawnInfo getSelectedFrameItem() {
        int selectedIndex = getSelectedIndex();
        // Guards against no selection (-1) and against an index beyond a model that has shrunk.
        if (selectedIndex < 0 || selectedIndex >= getModel().getSize()) {
            return null;
        }
        return frameAt(selectedIndex);
    }

    protected List getFrames() {
        return this.model.items;
    }

    /**
     * Returns -1 when the tracked frame is not among the model's items.
     */
    public int indexOfSelectedFrame() {
        return getFrames().indexOf(getSelectedFrame());
    }

    public String describeFrame(int i) {
        return "Frame " + i;
    }
}
