/*
 * Swing action that disposes the one frame it holds whenever it fires, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Disposes the frame; bound to Escape.
 */
class WindowCloseAction extends AbstractAction
{
    final JFrame frame;

    WindowCloseAction(JFrame frame)
    {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.dispose();
    }
}
