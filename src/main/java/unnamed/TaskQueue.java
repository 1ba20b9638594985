/*
 * Queues popups for unlocks and completed challenges and shows them one at a time. The event
 * callbacks enqueue a notice and notify the host. update promotes the next entry when nothing is
 * showing and the host's overlay is idle, and tick forwards time to the one showing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues notices for the host and shows them one at a time.
 */
public class TaskQueue implements WorldEventListener, GameEventHandler, GameEventSource
{
    private ChatPanel2 host;
    private TimedEffect current;
    private List queue = new ArrayList();
    
    public TaskQueue(ChatPanel2 host)
    {
        this.host = host;
    }
    
    public boolean hasActive()
    {
        if (current != null) return true;
        return false;
    }
    
    public void clear()
    {
        queue.clear();
        if (current != null) current = null;
    }
    
    public void reset()
    {
        clear();
    }
    
    public void update()
    {
        if (current != null)
        {
            // The current effect is released once isDone() reports false after the optional
            // update, which frees the slot for the next queued entry in this same call.
            if (current.isDone()) current.update();
            if (!current.isDone()) current = null;
        }
        
        if (queue.size() > 0 && host.getOverlay().isIdle() && current == null)
        {
            current = (TimedEffect)queue.remove(0);
        }
    }
    
    public void tick(float t)
    {
        if (current != null) current.onTime(t);
    }
    
    public void onEvent(Command2 cmd)
    {
        queue.add(new UnlockNotice(host.getGui(), cmd));
        if (host.getScene() != null) host.refresh();
    }

    public void onWorldEvent(Challenge c)
    {
        queue.add(new ChallengeCompletePopup(host.getGui(), c));
        host.onChallengeCompleted(c);
    }
    
    public void handle(Unlockable u)
    {
        queue.add(new UnlockNotice(host.getGui(), u));
        host.onUnlocked(u);
    }
}
