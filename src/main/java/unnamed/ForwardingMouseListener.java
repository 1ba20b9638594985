/*
 * Forwards every AWT mouse-button and enter/exit event to the editor canvas's handleMouse. On
 * entering, it first requests focus for the canvas.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ForwardingMouseListener implements MouseListener
{
	ForwardingMouseListener(EditorCanvas owner)
	{
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e)
	{
		owner.handleMouse(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		owner.handleMouse(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		owner.handleMouse(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		// Focus is requested before handling, so keyboard input reaches the canvas once the
		// pointer is over it.
		owner.requestFocus();
		owner.handleMouse(e);
	}

	public void mouseExited(MouseEvent e)
	{
		owner.handleMouse(e);
	}

	final EditorCanvas owner;
}
