/*
 * Shows the held popup menu at the mouse position when a press or release is the popup trigger;
 * both are checked since platforms differ on which one triggers it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMouseListener extends MouseAdapter {
	final HardwareDetailsListener owner;
	private final JPopupMenu popupMenu;

	PopupMouseListener(HardwareDetailsListener owner, JPopupMenu popupMenu) {
		this.owner = owner;
		this.popupMenu = popupMenu;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		showPopupIfTriggered(event);
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		showPopupIfTriggered(event);
	}

	private void showPopupIfTriggered(MouseEvent event) {
		if (event.isPopupTrigger()) {
			popupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
}
