/*
 * Hides the resource chooser dialog on any action event, without reading the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
	final ResourceChooserDialog dialog;

	HideDialogListener(ResourceChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
	}
}
