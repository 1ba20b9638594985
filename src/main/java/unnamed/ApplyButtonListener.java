/*
 * Passes a click on the optimize dialog's Apply button to that dialog's applyAndClose, which does
 * the actual work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Apply" of the optimize dialog.
 */
class ApplyButtonListener implements ActionListener
{
    final OptimizePolygonDialog dialog;

    ApplyButtonListener(OptimizePolygonDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.applyAndClose();
    }
}
