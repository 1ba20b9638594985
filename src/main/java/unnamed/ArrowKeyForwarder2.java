/*
 * Key listener for the transform dialog that hands up and down arrow presses to its
 * vertical-translation slider.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyForwarder2 extends KeyAdapter
{
	final TransformDialog owner;

	ArrowKeyForwarder2(TransformDialog parentComp)
	{
		owner = parentComp;
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN)
		{
			// Dispatching the same event to the slider lets it move by its own key handling;
			// consuming it keeps the original target from also acting on it. All other keys pass
			// through untouched.
			owner.translateYSlider.getSlider().dispatchEvent(e);
			e.consume();
		}
	}
}
