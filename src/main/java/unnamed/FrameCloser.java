package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Disposes the frame when its close button is pressed.
 */
class FrameCloser extends WindowAdapter
{
    final JFrame frame;

    FrameCloser(JFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        frame.dispose();
    }
}
