/*
 * When the window is closing, posts a new CloseRequest built from the frame to that same frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter {
	final ClockSync frame;

	WindowCloseListener2(ClockSync frame2) {
		this.frame = frame2;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		this.frame.post(new CloseRequest(this.frame));
	}
}
