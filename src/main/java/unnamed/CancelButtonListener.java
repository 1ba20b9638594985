package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Cancel" of the optimize dialog: closes it, leaving the polygon as it was.
 */
class CancelButtonListener implements ActionListener
{
    final OptimizePolygonDialog dialog;

    CancelButtonListener(OptimizePolygonDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
