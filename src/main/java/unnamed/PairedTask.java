/*
 * Abstract widget container that holds a wizard and a client for subclasses, which implement
 * execute and finish.
 */
package unnamed;

abstract class PairedTask extends WidgetContainer
{

    public PairedTask(AccountInfoWizard parent, VaporClient client)
    {
        this.parent = parent;
        this.client = client;
    }

    public abstract void execute();

    public abstract void finish();

    protected AccountInfoWizard parent;
    protected VaporClient client;
}
