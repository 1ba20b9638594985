package unnamed;

import java.awt.Point;

/**
 * Integer point used for component locations and offsets.
 */
public class Point2 extends Point {

	public Point2() {
	}

	public Point2(int x, int y) {
		super(x, y);
	}

	public Point2(Point p) {
		super(p);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
