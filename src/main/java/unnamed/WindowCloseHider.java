/*
 * Handles a close request on a transform dialog by only hiding it with setVisible(false).
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHider extends WindowAdapter
{
    final TransformDialog window;
    
    WindowCloseHider(TransformDialog window)
    {
        super();
        this.window = window;
    }
    
    @Override
    public void windowClosing(WindowEvent e)
    {
        window.setVisible(false);
    }
}
