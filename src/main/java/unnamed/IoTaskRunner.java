/*
 * Runnable that performs one clock synchronisation. An IOException is logged to the editor menu
 * bar's logger instead of escaping the thread.
 */
package unnamed;

import java.io.IOException;

class IoTaskRunner implements Runnable
{
    final EditorMenuBar task;

    private final ClockSync sync;

    IoTaskRunner(EditorMenuBar uploadTask, ClockSync sync)
    {
        this.task = uploadTask;
        this.sync = sync;
    }

    public void run()
    {
        try
        {
            sync.sync();
        }
        catch (IOException e)
        {
            EditorMenuBar.log.error(e, e);
        }
    }
}
