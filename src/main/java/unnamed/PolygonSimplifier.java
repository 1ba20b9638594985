package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Point reduction for closed polygons: repeated points are dropped, then points closer than the
 * tolerance to the line through their neighbours (Douglas-Peucker on the closed outline).
 */
public class PolygonSimplifier
{
    /** Copies the points, dropping each one equal to the point before it (the last one wraps). */
    public static Vector22[] preparePoints(Vector22[] points)
    {
        List result = new ArrayList();
        for (int i = 0; i < points.length; i++)
        {
            Vector22 previous = result.isEmpty() ? null : (Vector22) result.get(result.size() - 1);
            if (previous == null || previous.x != points[i].x || previous.y != points[i].y)
                result.add(copyOf(points[i]));
        }
        while (result.size() > 1)
        {
            Vector22 first = (Vector22) result.get(0), last = (Vector22) result.get(result.size() - 1);
            if (first.x != last.x || first.y != last.y)
                break;
            result.remove(result.size() - 1);
        }
        return (Vector22[]) result.toArray(new Vector22[result.size()]);
    }

    /** A copy of the point, keeping its color if it has one. */
    private static Vector22 copyOf(Vector22 point)
    {
        return point instanceof ColoredPoint ? new ColoredPoint((ColoredPoint) point) : new Vector22(point);
    }

    /**
     * The outline is split at its first point and the point farthest from it; each half keeps its
     * points farther than the tolerance from the chord, recursively. A polygon of three points or
     * fewer, or a tolerance of zero, is returned as it is.
     */
    public static Vector22[] simplify(float tolerance, Vector22[] points)
    {
        int n = points.length;
        if (n <= 3 || tolerance <= 0)
            return points;
        int far = 0;
        float farDistance = -1;
        for (int i = 1; i < n; i++)
        {
            float d = distance(points[0], points[i]);
            if (d > farDistance)
            {
                farDistance = d;
                far = i;
            }
        }
        boolean[] keep = new boolean[n];
        keep[0] = true;
        keep[far] = true;
        mark(points, 0, far, tolerance, keep);
        mark(points, far, n, tolerance, keep);
        List result = new ArrayList();
        for (int i = 0; i < n; i++)
            if (keep[i])
                result.add(points[i]);
        if (result.size() < 3)
            return points;
        return (Vector22[]) result.toArray(new Vector22[result.size()]);
    }

    /** Marks the points strictly between from and to (to may be n, meaning point 0). */
    private static void mark(Vector22[] points, int from, int to, float tolerance, boolean[] keep)
    {
        if (to - from < 2)
            return;
        Vector22 a = points[from], b = points[to % points.length];
        int best = -1;
        float bestDistance = tolerance;
        for (int i = from + 1; i < to; i++)
        {
            float d = distanceToLine(points[i], a, b);
            if (d > bestDistance)
            {
                bestDistance = d;
                best = i;
            }
        }
        if (best < 0)
            return;
        keep[best] = true;
        mark(points, from, best, tolerance, keep);
        mark(points, best, to, tolerance, keep);
    }

    private static float distance(Vector22 a, Vector22 b)
    {
        float dx = a.x - b.x, dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float distanceToLine(Vector22 p, Vector22 a, Vector22 b)
    {
        float length = distance(a, b);
        if (length == 0)
            return distance(p, a);
        return Math.abs((b.x - a.x) * (a.y - p.y) - (a.x - p.x) * (b.y - a.y)) / length;
    }

    /** At least three points and no two edges crossing. */
    public static boolean isValidPolygon(Vector22[] points)
    {
        int n = points.length;
        if (n < 3)
            return false;
        for (int i = 0; i < n; i++)
            for (int j = i + 1; j < n; j++)
            {
                if (j == i + 1 || (i == 0 && j == n - 1))
                    continue;
                if (ListUpdateResult.segmentsCross(points[i], points[(i + 1) % n], points[j], points[(j + 1) % n]))
                    return false;
            }
        return true;
    }
}
