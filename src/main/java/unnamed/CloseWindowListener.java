/*
 * Action handler that hides the owner's frame and then disposes it, releasing its native window
 * resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseWindowListener implements ActionListener
{
    final DriverProblemFrame owner;

    CloseWindowListener(DriverProblemFrame owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.frame.setVisible(false);
        owner.frame.dispose();
    }
}
