/*
 * Forwards AWT component-resize events to the editor canvas's onResize.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter
{
	final EditorCanvas owner;

	ResizeListener(EditorCanvas owner1)
	{
		super();

		owner = owner1;
	}

	public void componentResized(ComponentEvent e)
	{
		owner.onResize();
	}
}
