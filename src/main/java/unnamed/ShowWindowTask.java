/*
 * Runnable that, when run, makes the given bug report dialog visible.
 */
package unnamed;

class ShowWindowTask implements Runnable
{
    final BugReportDialog2 window;

    ShowWindowTask(final BugReportDialog2 window)
    {
        this.window = window;
    }

    public void run()
    {
        window.setVisible(true);
    }
}
