/*
 * Selects all text in the given text area whenever an action fires, such as from a button or menu
 * item wired to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

class SelectAllListener implements ActionListener {
  
  final TextAreaPanel owner;
  private final JTextArea area;

  SelectAllListener(TextAreaPanel owner, JTextArea ta) {
    this.owner=owner;
    this.area=ta;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
    area.selectAll ();
    
  }
}
