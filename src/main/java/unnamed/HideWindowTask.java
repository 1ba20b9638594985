/*
 * Hides the given group's window when run, so the hide can be scheduled as a task.
 */
package unnamed;

class HideWindowTask implements Runnable {
    final DescriptorGroup window;

    HideWindowTask(DescriptorGroup group) {
        window=group;
    }
    
    @Override
    public void run() {
        window.setVisible(false);
    }
}
