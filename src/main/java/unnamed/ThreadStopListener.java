package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Cancel" of the import dialog: stops the import thread.
 */
class ThreadStopListener implements ActionListener
{
    final ImportMapAction owner;
    private final Thread thread;

    ThreadStopListener(ImportMapAction owner, Thread thread)
    {
        this.owner = owner;
        this.thread = thread;
    }

    public void actionPerformed(ActionEvent e)
    {
        thread.stop();
    }
}
