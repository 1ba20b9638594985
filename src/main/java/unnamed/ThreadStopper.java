/*
 * Runnable that, when run, halts the thread handed to its constructor by calling that thread's
 * stop method.
 */
package unnamed;

/**
 * Stops the given thread when run.
 *
 */
class ThreadStopper implements Runnable {
    final LevelEditor editor;

    private final Thread thread;

    ThreadStopper(LevelEditor editor, Thread toStop) {
        this.editor = editor;
        this.thread = toStop;
    }

    public void run() {
        this.thread.stop();
    }
}
