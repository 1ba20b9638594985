/*
 * Snapshot-based undo and redo. captureState serializes the host into two byte arrays, record
 * appends a snapshot unless it matches the current entry, and undo or redo move index and load the
 * chosen snapshot back. history holds at most 60 entries, and index points one past the current
 * one. The host hears through setUnchanged whenever the latest snapshot starts or stops matching
 * the current baseline. tickTimer records once per one-second timer run unless forced.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Contains undo information for the application state.
 */
public class UndoHistory
{
    private static final Logger logger = Logger.getLogger(UndoHistory.class);
    private long startTime = System.currentTimeMillis();
    private UndoState current;
    private List history;
    private int index;
    private UndoHost host;
    private Timer timer;
    private boolean unchanged;
    
    public UndoHistory(UndoHost host)
    {
        this.host = host;
        this.timer = new Timer(1000, new ButtonAction(this));
        timer.setRepeats(false);
        reset(captureState());
    }
    
    public void reset(UndoState baseState)
    {
        history = new ArrayList(60);
        index = 0;
        record(baseState);
        setCurrent(baseState);
    }
    
    /**
     * Discards the redo entries from index onward before appending, so recording after an undo
     * forgets what was undone.
     */
    private void pushState(UndoState state)
    {
        // replace history
        for (int i = history.size()-1; i >= index; i--) history.remove(i);   
        // When full, the oldest entry is evicted and index shifts with it: size 60 and index 60
        // become 59 before the add brings index back to 60.
        if (history.size() == 60)
        {
            history.remove(0); 
            index--;
        }
        history.add(state);
        index++;
    }
    
    private UndoState stateAt(int i)
    {
        // i must be below the history size; a negative index or empty history gives null.
        if (history.size() == 0 || i < 0) 
        {
            return null;
        }
        return (UndoState)history.get(i);
    }
    
    private UndoState currentState()
    {
        return stateAt(index-1);
    }
    
    public UndoState captureState()
    {
        try 
        {
            PacketWriter writer = new PacketWriter();
            host.writeState(writer);
            PacketWriter writer2 = new PacketWriter();
            host.writeExtraState(writer2);
            return new UndoState(writer.toByteArray(), writer2.toByteArray());
        } catch (IOException e)
        {
            logger.error(e,e);
            // On a write failure the error is logged and null is returned.
            return null;
        }
    }
    
    final void record(UndoState newState)
    {
        UndoState current = currentState();
        if (!sameState(newState, current)) pushState(newState);
        updateUnchanged(newState);
    }
    
    private boolean applyState(UndoState state)
    {
        try 
        {
            host.loadState(new Blob(state.getFirst()));
            host.loadExtraState(new Blob(state.getSecond()));
            updateUnchanged(state);
            return true;
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
            return false;
        }        
    }
    
    private boolean sameState(UndoState a, UndoState b) 
    {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // Only the first byte array is compared, so snapshots differing only in extra state count
        // as equal.
        return ObjectUtils.bytesEqual(a.getFirst(), b.getFirst());
    }
    
    private void updateUnchanged(UndoState state)
    {
        boolean newUnchanged = sameState(state, getCurrent());
        // The host is called only when the flag actually changes.
        if (unchanged != newUnchanged)
        {
            unchanged = newUnchanged;
            host.setUnchanged(unchanged);
        }
    }
    
    public void setCurrent(UndoState state) 
    {
        this.current = state;
    }
    
    public UndoState getCurrent()
    {
        return this.current;
    }
    
    public void tickTimer(boolean forced)
    {
        if (!timer.isRunning()) 
        {
            record(captureState());
            timer.start();
        }
        else if (forced)
        {
            record(captureState());
        }
    }
    
    public boolean canUndo()
    {
        if (index > 1) return true; // first is seen as original
        return false;
    }
    
    public synchronized boolean undo()
    {
        if (canUndo())
        {
            UndoState state = captureState();
            // Live edits since the last record are saved first so redo can return to them: with
            // [A, B], index 2 and live C, C is pushed, index goes to 3 then 2, and B is loaded.
            if (!sameState(state, currentState())) record(state);
            
            index--;
            return applyState(currentState());
        }
        return false;
    }
    
    public boolean canRedo()
    {
        if (index < history.size()) return true;
        return false;
    }
    
    public synchronized boolean redo()
    {
        if (canRedo()) index++;
        else return false;
        return applyState(currentState());
    }
}
