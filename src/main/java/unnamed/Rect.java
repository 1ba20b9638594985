/*
 * Integer rectangle given by its edges, where top holds the smaller y and bottom the larger. It
 * can be built from explicit edges, as the union of other rectangles, or as the bounding box of
 * Vector22 points. It offers overlap, containment, translation and clipping. Overlap tests use
 * strict bounds, while containsPoint includes the edges.
 */
package unnamed;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;

public class Rect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public Rect() {
	}

	public Rect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Starts inverted so the first rect sets every edge. Example: (0,0)-(10,10) with (5,-5)-(20,8)
	 * gives (0,-5)-(20,10). With no rects the bounds stay inverted and the width is negative.
	 */
	public Rect(Rect... rects) {
		top = Integer.MAX_VALUE;
		left = Integer.MAX_VALUE;
		bottom = Integer.MIN_VALUE;
		right = Integer.MIN_VALUE;

		Rect[] all = rects;
        int length = rects.length;
        for(int i = 0; i < length; ++i) {
            Rect rect = all[i];
            left = Math.min(left, rect.left);
            top = Math.min(top, rect.top);
            right = Math.max(right, rect.right);
            bottom = Math.max(bottom, rect.bottom);
        }
	}

	/**
	 * Each comparison runs in float and the result is cast back to int, which truncates toward
	 * zero. Example: points (1.7, 2.2) and (-3.5, 4) give left -3, top 2, right 1, bottom 4. An
	 * empty list leaves the bounds inverted.
	 */
	public Rect(List list) {
		top = Integer.MAX_VALUE;
		left = Integer.MAX_VALUE;
		bottom = Integer.MIN_VALUE;
		right = Integer.MIN_VALUE;

		Iterator nit = list.iterator();
		while(nit.hasNext()) {
			Vector22 point = (Vector22) nit.next();
			float x = point.x;
			float y = point.y;
			left = (int) Math.min(left, x);
			top = (int) Math.min(top, y);
			right = (int) Math.max(right, x);
			bottom = (int) Math.max(bottom, y);
		}
	}

	public void setBounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setFromPoints(Vector22 p1, Vector22 p2) {
		left = (int) Math.min(p1.x, p2.x);
		right = (int) Math.max(p1.x, p2.x);
		top = (int) Math.min(p1.y, p2.y);
		bottom = (int) Math.max(p1.y, p2.y);
	}

	public Point getCenter() {
		// Integer division truncates toward zero, so left -3 and right 0 give x -1.
		return new Point((left + right) / 2, (top + bottom) / 2);
	}

	/**
	 * Order is top-left, top-right, bottom-right, bottom-left.
	 */
	public Vector22[] getCorners() {
		return new Vector22[] { new Vector22(left, top), new Vector22(right, top), new Vector22(right, bottom), new Vector22(left, bottom) };
	}

	/**
	 * Strict comparisons mean rects that only share an edge do not intersect.
	 */
	public boolean intersects(Rect rect) {
		if(left < rect.right && rect.left < right && top < rect.bottom && rect.top < bottom)
			return true;
		else
			return false;
	}

	public boolean intersectsBox(float Xmin, float Ymin, float Xmax, float Ymax) {
		if(left < Xmax && Xmin < right && top < Ymax && Ymin < bottom)
			return true;
		else
			return false;
	}

	/**
	 * Tests the circle's bounding square, so points near the square's corners but outside the
	 * circle still count.
	 */
	public boolean intersectsCircle(float X, float Y, float Radius) {
		if(left < X + Radius && X - Radius < right && top < Y + Radius && Y - Radius < bottom)
			return true;
		else
			return false;
	}

	public boolean containsPoint(float X, float Y) {
		if(left <= X && X <= right && top <= Y && Y <= bottom)
			return true;
		else
			return false;
	}

	public void translate(int x, int y) {
		left += x;
		right += x;
		top += y;
		bottom += y;
	}

	public int getWidth() {
		return right - left;
	}

	public int getHeight() {
		return bottom - top;
	}

	/**
	 * Clips to the overlap with rect. If nothing overlaps, the rect collapses to zero size at
	 * (right, bottom). Example: (0,0)-(5,5) clipped by (10,10)-(20,20) becomes (5,5)-(5,5).
	 */
	public void intersectWith(Rect rect) {
		if(rect.left > left)
			left = rect.left;
		if(rect.top > top)
			top = rect.top;
		if(rect.right < right)
			right = rect.right;
		if(rect.bottom < bottom)
			bottom = rect.bottom;

		if(right < left || bottom < top) {
			left = right;
			top = bottom;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		sb.append(left).append(",").append(top).append(")-(").append(right).append(",").append(bottom).append(")");

		return sb.toString();
	}

	public static final ConfigSerializer2 CODEC = new BoundsSerializer();
}
