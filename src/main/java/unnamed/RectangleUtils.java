package unnamed;

/**
 * Rectangle tests on plain coordinates.
 */
public class RectangleUtils {

	private RectangleUtils() {
	}

	/**
	 * True when (px, py) lies in the rectangle at (x, y) with the given size; the left and bottom
	 * edges are inside, the right and top edges outside.
	 */
	public static boolean contains(int x, int y, int width, int height, int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
