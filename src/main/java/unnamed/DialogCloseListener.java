package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the dialog when an action is performed
 * 
 */
class DialogCloseListener implements ActionListener {

	final OptimizePolygonDialog dialog;
	
	DialogCloseListener(OptimizePolygonDialog optimizePolygonDialog) {
		this.dialog = optimizePolygonDialog;
	}

	/**
	 * Any action hides the dialog; the event's source and command are ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
	}
}
