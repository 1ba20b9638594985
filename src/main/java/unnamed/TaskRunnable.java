package unnamed;

/**
 * Hands a task to the canvas, so it runs on the paint thread with the GL context current instead
 * of on the Swing event thread.
 */
class TaskRunnable implements Runnable
{
    private final EditorCanvas canvas;
    private final Runnable task;

    TaskRunnable(EditorCanvas canvas, Runnable task)
    {
        this.canvas = canvas;
        this.task = task;
    }

    public void run()
    {
        canvas.dispatch(task);
    }
}
