/*
 * Swing action listener that hands the dialog's current list selection to its onItemChosen
 * callback.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionListener implements ActionListener {
  final ResourceChooserDialog owner;

  SelectionListener(ResourceChooserDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent evt) {
    this.owner.onItemChosen(this.owner.resourceList.getSelectedValue());
  }
}
