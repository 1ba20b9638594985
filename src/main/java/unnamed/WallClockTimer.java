/*
 * ElapsedTimer that reads System.currentTimeMillis, so its values jump if the system clock is
 * changed.
 */
package unnamed;

public class WallClockTimer extends ElapsedTimer {

	@Override
	public double now() {
		return System.currentTimeMillis();
	}
}
