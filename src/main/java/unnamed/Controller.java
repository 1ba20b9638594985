package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * "Open": opens the given file, or one the user picks, after the open document is closed. The
 * open itself is queued on the canvas (SaveDirectoryTask).
 */
class Controller extends AbstractAction
{
    final ClockSync game;
    private final File file;

    Controller(ClockSync game)
    {
        this(game, null);
    }

    Controller(ClockSync game, File file)
    {
        super("Open");
        this.game = game;
        this.file = file;
    }

    public void actionPerformed(ActionEvent e)
    {
        File target = file != null ? file : game.chooseOpenFile();
        if (target == null || !game.closeDocument())
            return;
        game.post(new SaveDirectoryTask(this, target));
    }
}
