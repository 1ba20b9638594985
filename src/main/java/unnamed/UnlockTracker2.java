/*
 * Every perk in the registry gets an entry in unlockStates, whose value is true while the perk is
 * locked. Perks that already qualify at construction start unlocked and never notify anyone. Each
 * world or game event runs unlockReady. It checks the locked perks against the owner's level and
 * the source's marked challenges, unlocks those that pass, and passes each one to every registered
 * handler.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlocks new objects when their conditions are met via this object
 * watching Commands.
 */
public class UnlockTracker2 implements GameEventSource, WorldEventListener
{
    public UnlockTracker2(RecordStore owner, UnlockTracker source)
    {
        pending = new ArrayList();
        unlockStates = new LinkedHashMap();
        this.owner = owner;
        this.source = source;
        for (Iterator iterator = PerkRegistry.allPerks.iterator(); iterator.hasNext();)
        {
            Unlockable object = (Unlockable)iterator.next();
            // The stored flag is the inverse of canUnlock, and isUnlocked negates it back.
            unlockStates.put(object, Boolean.valueOf(!canUnlock(object)));
        }

    }

    /**
     * Adds a game event listener to this object. 
     */
    public void addListener(GameEventHandler handler)
    {
        // Removing first means a handler added twice is still notified only once.
        removeListener(handler);
        pending.add(handler);
    }

    /**
     * Removes a game event listener from this object. 
     */
    public void removeListener(GameEventHandler handler)
    {
        pending.remove(handler);
    }

    /**
     * Indicates whether the given unlockable has been unlocked.
     */
    public boolean isUnlocked(Unlockable unlock)
    {
        // An unlockable outside the registry has no entry, so unboxing the null throws
        // NullPointerException.
        return !((Boolean)unlockStates.get(unlock)).booleanValue();
    }

    private boolean canUnlock(Unlockable unlockable)
    {
        // The level must reach the unlockable's level, and every requirement must be marked. An
        // empty requirement list passes on level alone.
        if (owner.getStats().getLevel() < unlockable.getLevel())
        {
            return false;
        }
        Iterator iterator = unlockable.getRequirements().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Challenge event = (Challenge)iterator.next();
            if (!source.isMarked(event))
            {
                return false;
            }
        }
        while (true);
        return true;
    }

    private void unlockReady()
    {
        // Candidates are collected first and updated afterwards, so the map is never modified
        // while its entry iterator runs.
        List unlocks = new ArrayList();
        Iterator iterator = unlockStates.entrySet().iterator();
        Map.Entry entry;
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            entry = (Map.Entry)iterator.next();
            if ((Boolean)entry.getValue())
            {
                Unlockable unlock = (Unlockable)entry.getKey();
                if (canUnlock(unlock))
                {
                    unlocks.add(unlock);
                }
            }
        }
        while (true);
        for (Iterator iterator2 = unlocks.iterator(); iterator2.hasNext();)
        {
            Unlockable unlock = (Unlockable)iterator2.next();
            unlockStates.put(unlock, Boolean.valueOf(false));
            for (Iterator iterator3 = pending.iterator(); iterator3.hasNext();)
            {
                GameEventHandler handler = (GameEventHandler)iterator3.next();
                // Each newly unlocked item goes to every handler, in map insertion order and then
                // handler order.
                handler.handle(unlock);
            }

        }

    }

    public RenderOutput getEntry(IntRangeEntry stat)
    {
        return owner.getEntry(stat);
    }

    public Command2 getCurrentRank()
    {
        return owner.getStats();
    }

    public void onWorldEvent(Challenge event)
    {
        unlockReady();
    }

    public void onEvent(Command2 event)
    {
        unlockReady();
    }

    private RecordStore owner;
    private UnlockTracker source;
    private List pending;
    private Map unlockStates;
}
