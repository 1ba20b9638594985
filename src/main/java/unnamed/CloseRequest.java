package unnamed;

/**
 * Request to quit the editor, as from the window's close button: the open document may be saved
 * first, and cancelling keeps the editor open.
 */
class CloseRequest implements Runnable
{
    final ClockSync app;

    CloseRequest(ClockSync app)
    {
        this.app = app;
    }

    public void run()
    {
        app.exit();
    }
}
