package unnamed;

/**
 * Runs the tasks queued on a canvas; posted to the Swing event queue by EditorCanvas.dispatch.
 */
class TaskPump implements Runnable
{
    final EditorCanvas canvas;

    TaskPump(EditorCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void run()
    {
        canvas.runTasks();
    }
}
