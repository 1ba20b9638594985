/*
 * A Swing menu item that switches to one of its two icons whenever it is enabled or disabled.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class IconMenuItem extends JMenuItem {

	private ImageIcon enabledIcon;
	private ImageIcon disabledIcon;
	
	public IconMenuItem(Action action, ImageIcon enabledIcon, ImageIcon disabledIcon) {
		super(action);
		this.enabledIcon = enabledIcon;
		this.disabledIcon = disabledIcon;
	}

	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// Either icon may be null, which leaves the item without an icon in that state.
		setIcon(enable ? enabledIcon : disabledIcon);
	}

}
