package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the results of background tasks over to the thread that calls getErrors (the game loop,
 * through VaporClient.update): dispatched actions wait here until then, run there, and the
 * exceptions they throw are returned.
 */
public class TaskErrorLog
{
    private final List pending = new ArrayList();

    public void dispatch(Runnable action)
    {
        synchronized (pending)
        {
            pending.add(action);
        }
    }

    /**
     * Runs every action dispatched since the last call and returns what they threw.
     */
    public List getErrors()
    {
        List actions;
        synchronized (pending)
        {
            if (pending.isEmpty())
            {
                return new ArrayList();
            }
            actions = new ArrayList(pending);
            pending.clear();
        }
        List errors = new ArrayList();
        for (int i = 0; i < actions.size(); i++)
        {
            try
            {
                ((Runnable) actions.get(i)).run();
            }
            catch (Exception e)
            {
                errors.add(e);
            }
        }
        return errors;
    }
}
