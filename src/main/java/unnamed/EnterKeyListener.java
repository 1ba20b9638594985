/*
 * AWT key adapter that passes the owner's input text to PlaylistEditor.submit when Enter is
 * pressed; other keys are ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
	final PlaylistEditor owner;

	EnterKeyListener(PlaylistEditor owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			owner.submit(owner.input.getText());
		}
	}
}
