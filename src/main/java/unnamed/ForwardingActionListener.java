package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
	final ColorPickerDialog owner;

	ForwardingActionListener(ColorPickerDialog ColorPickerDialog) {
		owner = ColorPickerDialog;
	}

	/**
	 * Every action event closes the owning dialog with true.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.close(true);
	}
}
