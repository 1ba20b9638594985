/*
 * Shows the popup menu at the mouse position when a press or release is the platform's popup
 * trigger; checking both covers platforms that trigger on press and those that trigger on release.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupTriggerListener extends MouseAdapter
{
	final DriverProblemFrame owner;
	private final JPopupMenu popupMenu;

	PopupTriggerListener(DriverProblemFrame owner, JPopupMenu popupMenu)
	{
		this.owner = owner;
		this.popupMenu = popupMenu;
	}

	@Override
	public void mousePressed(MouseEvent mouseEvent)
	{
		showPopupIfTriggered(mouseEvent);
	}

	@Override
	public void mouseReleased(MouseEvent mouseEvent)
	{
		showPopupIfTriggered(mouseEvent);
	}

	private void showPopupIfTriggered(MouseEvent mouseEvent)
	{
		if (mouseEvent.isPopupTrigger())
			this.popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
	}
}
