package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ArrowKeyForwarder extends KeyAdapter
{
	ArrowKeyForwarder(TransformDialog transformDialog)
	{
		this.owner = transformDialog;
	}

	final TransformDialog owner;

	@Override
	public void keyPressed(KeyEvent k)
	{
		// Only left and right go to the X slider; consuming them stops the dialog from handling
		// them too.
		if (k.getKeyCode() == KeyEvent.VK_LEFT || k.getKeyCode() == KeyEvent.VK_RIGHT)
		{
			owner.translateXSlider.getSlider().dispatchEvent(k);
			k.consume();
		}
	}
}
