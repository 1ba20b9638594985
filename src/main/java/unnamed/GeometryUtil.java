package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Polygon and intercept helpers. Angles are in degrees, as everywhere in MathUtil.
 */
public final class GeometryUtil
{
	private GeometryUtil()
	{
	}

	/**
	 * Area of the polygon (either winding). PhysicsBody takes it as the body's size for its mass.
	 */
	public static float computeWidth(Vector22[] poly)
	{
		return Math.abs(signedArea(poly));
	}

	/**
	 * Mean squared distance of the polygon's area from its origin; times the mass it gives the
	 * moment of inertia. A polygon without area uses the mean squared distance of its corners.
	 */
	public static float computeHeight(Vector22[] poly)
	{
		float area = signedArea(poly);
		if (Math.abs(area) < 1e-6f)
		{
			if (poly.length == 0)
				return 0;
			float sum = 0;
			for (int i = 0; i < poly.length; i++)
				sum += poly[i].x * poly[i].x + poly[i].y * poly[i].y;
			return sum / poly.length;
		}
		float sum = 0;
		for (int i = 0; i < poly.length; i++)
		{
			Vector22 a = poly[i], b = poly[(i + 1) % poly.length];
			float cross = a.x * b.y - b.x * a.y;
			sum += cross * (a.x * a.x + a.x * b.x + b.x * b.x + a.y * a.y + a.y * b.y + b.y * b.y);
		}
		return sum / 12 / area;
	}

	private static float signedArea(Vector22[] poly)
	{
		float sum = 0;
		for (int i = 0; i < poly.length; i++)
		{
			Vector22 a = poly[i], b = poly[(i + 1) % poly.length];
			sum += a.x * b.y - b.x * a.y;
		}
		return sum / 2;
	}

	/**
	 * Even-odd test of the point (x, y) against the polygon.
	 */
	public static boolean polygonContains(Vector22[] poly, float x, float y)
	{
		boolean inside = false;
		for (int i = 0, j = poly.length - 1; i < poly.length; j = i++)
		{
			Vector22 a = poly[i], b = poly[j];
			if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x)
				inside = !inside;
		}
		return inside;
	}

	/**
	 * Same as polygonContains.
	 */
	public static boolean contains(Vector22[] poly, float x, float y)
	{
		return polygonContains(poly, x, y);
	}

	/**
	 * Distance from p to the segment a-b.
	 */
	public static float pointToSegmentDistance(Vector22 a, Vector22 b, Vector22 p)
	{
		float ex = b.x - a.x, ey = b.y - a.y;
		float len2 = ex * ex + ey * ey;
		float t = len2 > 0 ? ((p.x - a.x) * ex + (p.y - a.y) * ey) / len2 : 0;
		t = Math.max(0, Math.min(1, t));
		float dx = a.x + t * ex - p.x, dy = a.y + t * ey - p.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Same as pointToSegmentDistance.
	 */
	public static float distanceToSegment(Vector22 a, Vector22 b, Vector22 p)
	{
		return pointToSegmentDistance(a, b, p);
	}

	/**
	 * True when the polygon turns both ways at its corners (straight corners do not count).
	 */
	public static boolean isConcave(Vector22[] poly)
	{
		int sign = 0;
		for (int i = 0; i < poly.length; i++)
		{
			Vector22 a = poly[i], b = poly[(i + 1) % poly.length], c = poly[(i + 2) % poly.length];
			float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
			int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
			if (s == 0)
				continue;
			if (sign == 0)
				sign = s;
			else if (s != sign)
				return true;
		}
		return false;
	}

	/**
	 * Drops repeated corners and corners that can go with every dropped corner staying within
	 * tolerance of the outline that is left (Douglas-Peucker, from the lowest left corner and the
	 * corner farthest from it, which are true corners); a triangle is always kept. With tolerance 0
	 * only exactly straight corners go. Returns new arrays; the points themselves are shared.
	 */
	public static Vector22[] simplify(float tolerance, Vector22[] poly)
	{
		if (poly.length <= 3)
			return (Vector22[]) poly.clone();
		int first = 0, far = 0;
		for (int i = 1; i < poly.length; i++)
			if (poly[i].x < poly[first].x || poly[i].x == poly[first].x && poly[i].y < poly[first].y)
				first = i;
		for (int i = 0; i < poly.length; i++)
			if (poly[i].distanceSquaredTo(poly[first]) > poly[far].distanceSquaredTo(poly[first]))
				far = i;
		boolean[] keep = new boolean[poly.length];
		keep[first] = keep[far] = true;
		keepFarthest(tolerance, poly, first, far, keep);
		keepFarthest(tolerance, poly, far, first, keep);
		List points = new ArrayList();
		for (int i = 0; i < poly.length; i++)
			if (keep[i])
				points.add(poly[i]);
		if (points.size() < 3 && tolerance > 0)
			return simplify(0.0F, poly);
		return (Vector22[]) points.toArray(new Vector22[points.size()]);
	}

	/**
	 * Keeps the corner between from and to (going forward round the outline) farthest from the
	 * side from-to when it is beyond tolerance, and then does the same on both sides of it.
	 */
	private static void keepFarthest(float tolerance, Vector22[] poly, int from, int to, boolean[] keep)
	{
		int best = -1;
		float max = tolerance;
		for (int i = (from + 1) % poly.length; i != to; i = (i + 1) % poly.length)
		{
			float dist = pointToSegmentDistance(poly[from], poly[to], poly[i]);
			if (dist > max)
			{
				max = dist;
				best = i;
			}
		}
		if (best < 0)
			return;
		keep[best] = true;
		keepFarthest(tolerance, poly, from, best, keep);
		keepFarthest(tolerance, poly, best, to, keep);
	}

	/**
	 * Convex hull (monotone chain), counter-clockwise in y-up terms; fewer than three distinct
	 * points are returned as they are.
	 */
	public static Vector22[] convexHull(Vector22[] poly)
	{
		if (poly.length < 3)
			return poly;
		Vector22[] sorted = (Vector22[]) poly.clone();
		Arrays.sort(sorted, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				Vector22 a = (Vector22) o1, b = (Vector22) o2;
				return a.x != b.x ? Float.compare(a.x, b.x) : Float.compare(a.y, b.y);
			}
		});
		Vector22[] hull = new Vector22[2 * sorted.length];
		int k = 0;
		for (int i = 0; i < sorted.length; i++)
		{
			while (k >= 2 && cross(hull[k - 2], hull[k - 1], sorted[i]) <= 0)
				k--;
			hull[k++] = sorted[i];
		}
		for (int i = sorted.length - 2, t = k + 1; i >= 0; i--)
		{
			while (k >= t && cross(hull[k - 2], hull[k - 1], sorted[i]) <= 0)
				k--;
			hull[k++] = sorted[i];
		}
		if (k - 1 < 3)
			return poly;
		Vector22[] out = new Vector22[k - 1];
		for (int i = 0; i < out.length; i++)
			out[i] = new Vector22(hull[i].x, hull[i].y);
		return out;
	}

	private static float cross(Vector22 o, Vector22 a, Vector22 b)
	{
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}

	/**
	 * Direction (degrees) in which a shot leaving from shooter at the given speed meets a target
	 * moving in a straight line, or NaN when the shot is too slow to catch it.
	 */
	public static float interceptAngle(Vector22 targetPos, Vector22 targetVel, Vector22 shooter, float speed)
	{
		float dx = targetPos.x - shooter.x, dy = targetPos.y - shooter.y;
		float a = targetVel.x * targetVel.x + targetVel.y * targetVel.y - speed * speed;
		float b = 2 * (dx * targetVel.x + dy * targetVel.y);
		float c = dx * dx + dy * dy;
		float t;
		if (Math.abs(a) < 1e-6f)
		{
			if (Math.abs(b) < 1e-6f)
				return Float.NaN;
			t = -c / b;
		}
		else
		{
			float disc = b * b - 4 * a * c;
			if (disc < 0)
				return Float.NaN;
			float root = (float) Math.sqrt(disc);
			float t1 = (-b - root) / (2 * a), t2 = (-b + root) / (2 * a);
			t = Math.min(t1, t2);
			if (t < 0)
				t = Math.max(t1, t2);
		}
		if (t < 0)
			return Float.NaN;
		return MathUtil.atan2(dy + targetVel.y * t, dx + targetVel.x * t);
	}

	/**
	 * Same as interceptAngle.
	 */
	public static float computeAngleTo(Vector22 targetPos, Vector22 targetVel, Vector22 shooter, float speed)
	{
		return interceptAngle(targetPos, targetVel, shooter, speed);
	}
}
