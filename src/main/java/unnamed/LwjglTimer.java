/*
 * Millisecond clock on LWJGL's Sys timer: raw ticks divided by ticks per second, times 1000.
 */
package unnamed;

import org.lwjgl.Sys;

public class LwjglTimer extends ElapsedTimer {

	private int ticks;
	private double resolution;
	public LwjglTimer() {
	}

	@Override
	public double now() {
		// ticks starts at 0 and is reset to 1, so every call takes this branch and reads the
		// resolution again.
		if (--ticks <= 0) {
			ticks = 1;
			resolution = Sys.getTimerResolution();
		}
		return Sys.getTime() / resolution * 1000.0;
	}

}
