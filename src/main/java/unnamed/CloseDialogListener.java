/*
 * Hides the bug report dialog's window and then disposes of it when an action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener
{
  final BugReportDialog owner;


  /**
   * Creates a new CloseDialogListener instance.
   */
  CloseDialogListener( BugReportDialog parent )
  {
    owner = parent;
  }


  public void actionPerformed( ActionEvent evt )
  {
    owner.window.setVisible( false );
    owner.window.dispose(  );
  }
}
