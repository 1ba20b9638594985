package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenProfileAction extends AbstractAction{
	final PlaylistEditor owner;

	public OpenProfileAction(PlaylistEditor owner) {
		super("Open");
		this.owner=owner;
	}

	/**
	 * Opens the file the playlist currently reports.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.open(owner.list.getSelectedFrameItem());
	}
}
