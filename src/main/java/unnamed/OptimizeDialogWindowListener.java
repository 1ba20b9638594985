/*
 * A window adapter for the optimize polygon dialog: when its window is closed, the dialog is only
 * hidden.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the optimize dialog's window cancels it.
 */
class OptimizeDialogWindowListener extends WindowAdapter
{
    final OptimizePolygonDialog dialog;

    OptimizeDialogWindowListener(OptimizePolygonDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        dialog.setVisible(false);
    }
}
