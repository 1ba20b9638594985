/*
 * Action listener that calls close(false) on its ColorPickerDialog whenever it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
    final ColorPickerDialog owner;
    OwnerActionListener(ColorPickerDialog owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.close(false);
    }
}
