package unnamed;

/**
 * Where a tutorial message points: a spot on the 1024x768 screen (y up) and the direction, in
 * degrees, of the arrow from the message box to it (0 points right, so the box sits to its left).
 */
public class HintPosition {
	final int x;
	final int y;
	final int direction;

	public HintPosition(int x, int y, int direction) {
		this.x = x;
		this.y = y;
		this.direction = direction;
	}
}
