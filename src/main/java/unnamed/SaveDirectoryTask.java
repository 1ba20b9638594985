/*
 * Runnable that opens a file in the controller's game. On success it adds the file to the recent
 * list and stores its parent folder in ClockSync.lastDirectory; on failure it resets the game.
 */
package unnamed;

import java.io.File;

class SaveDirectoryTask
implements Runnable {
    final Controller controller;
    private final File file;

    SaveDirectoryTask(Controller controller, File file) {
        this.controller = controller;
        this.file = file;
    }

    @Override
    public void run() {
        if (this.controller.game.openFile(this.file)) {
            this.controller.game.addRecentFile(this.file);
            // getParentFile returns null for a path with no parent part, so lastDirectory can
            // become null.
            ClockSync.lastDirectory = this.file.getParentFile();
        } else {
            this.controller.game.reset();
        }
    }
}
