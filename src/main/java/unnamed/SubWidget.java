package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A named editor command (Save, Undo, ...). Performing it queues execute() on the editor's canvas,
 * so commands run one at a time with the GL context current.
 */
public abstract class SubWidget extends AbstractAction implements Runnable
{
    private final ClockSync app;

    public SubWidget(ClockSync app, String name)
    {
        super(name);
        this.app = app;
    }

    public abstract void execute();

    public void run()
    {
        execute();
    }

    public void actionPerformed(ActionEvent e)
    {
        app.post(this);
    }
}
