/*
 * Stops the given import thread when the user asks to close the window this adapter is registered
 * on.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the import dialog stops the import thread.
 */
class ThreadStopOnCloseListener extends WindowAdapter
{
    final ImportMapAction owner;
    private final Thread thread;

    ThreadStopOnCloseListener(ImportMapAction owner, Thread thread)
    {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        thread.stop();
    }
}
