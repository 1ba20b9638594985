/*
 * Action handler that only hides the dialog without disposing it, so the same dialog can be shown
 * again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener
{
    final TransformDialog dialog;

    HideWindowListener(TransformDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
