/*
 * Swing action listener that calls execute() on the FilterDialog2 it was built with each time an
 * action fires; the table is only kept in owner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Executes the given FilterDialog2 when an action is performed.
 */
class ActionRunnerListener implements ActionListener {

	private final FilterDialog2 action;

	final ImageDescriptorTable owner;
	
	ActionRunnerListener(ImageDescriptorTable imageDescriptorTable, FilterDialog2 action) {
		this.owner = imageDescriptorTable;
		this.action = action;
	}

	public void actionPerformed(ActionEvent event) {
		action.execute();
	}
}
