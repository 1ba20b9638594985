/*
 * Runnable that simply calls the throttled action's execute on whichever thread runs it.
 */
package unnamed;

class RunAction implements Runnable
{
    final ThrottledAction action;

    RunAction(ThrottledAction action)
    {
        this.action = action;
    }

    public void run()
    {
        action.execute();
    }
}
