/*
 * On each action, opens a new bug report dialog parented to the owner's frame, passing null as its
 * second argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles displaying the bug report dialog.
 */
class ShowDialogListener implements ActionListener
{
    ShowDialogListener(DriverProblemFrame owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        new BugReportDialog(owner.frame, null);
    }

    final DriverProblemFrame owner;
}
