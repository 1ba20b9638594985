package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenSaveAction extends AbstractAction{
	final ViewEditorDialog owner;

	public OpenSaveAction(ViewEditorDialog owner) {
		super("Open");
		this.owner=owner;
	}

	/**
	 * Opens the view currently selected in the list.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectView((GameWorld) owner.viewList.getSelectedValue());
	}
}
