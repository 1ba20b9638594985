package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/**
 * Bound to Escape in every tracked dialog; acts like the window's close button, so the dialog's
 * own closing listeners run and its default close operation hides it.
 */
class EscapeKeyAction extends AbstractAction
{
    final TrackedDialog dialog;

    EscapeKeyAction(TrackedDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
    }
}
