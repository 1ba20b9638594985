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
	 * Drops repeated corners and corners that lie within tolerance of the line through their
	 * neighbours, until none is left to drop (a triangle is always kept). With tolerance 0 only
	 * exactly straight corners go. Returns new arrays; the points themselves are shared.
	 */
	public static Vector22[] simplify(float tolerance, Vector22[] poly)
	{
		List points = new ArrayList(Arrays.asList(poly));
		boolean changed = true;
		while (changed && points.size() > 3)
		{
			changed = false;
			for (int i = 0; i < points.size() && points.size() > 3; i++)
			{
				Vector22 prev = (Vector22) points.get((i + points.size() - 1) % points.size());
				Vector22 cur = (Vector22) points.get(i);
				Vector22 next = (Vector22) points.get((i + 1) % points.size());
				boolean same = cur.x == prev.x && cur.y == prev.y;
				float ex = next.x - prev.x, ey = next.y - prev.y;
				float len = (float) Math.sqrt(ex * ex + ey * ey);
				float dist = len > 0 ? Math.abs(ex * (cur.y - prev.y) - ey * (cur.x - prev.x)) / len : pointToSegmentDistance(prev, next, cur);
				boolean between = (cur.x - prev.x) * ex + (cur.y - prev.y) * ey >= 0 && (next.x - cur.x) * ex + (next.y - cur.y) * ey >= 0;
				if (same || dist <= tolerance && between)
				{
					points.remove(i--);
					changed = true;
				}
			}
		}
		return (Vector22[]) points.toArray(new Vector22[points.size()]);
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
