package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The points the poly editor draws this frame: the model's points, with the point being moved at
 * its new place (MOVE), or with the point about to be inserted at the cursor (INSERT). set holds
 * the indices of points on edges that cross another edge, which make the polygon invalid.
 */
class ListUpdateResult
{
    final List points;
    final DrawableTransform poly;
    final EditTool mode;
    final int selectedIndex;
    final Set set = new HashSet();

    ListUpdateResult(List modelPoints, DrawableTransform poly, EditTool mode, int selectedIndex,
            ColoredPoint movingPoint, ColoredPoint insertPoint)
    {
        this.points = new ArrayList(modelPoints);
        this.poly = poly;
        this.mode = mode;
        this.selectedIndex = selectedIndex;
        if (mode == EditTool.MOVE && movingPoint != null && selectedIndex >= 0
                && selectedIndex < points.size())
            points.set(selectedIndex, movingPoint);
        else if (mode == EditTool.INSERT && insertPoint != null && selectedIndex >= 0
                && selectedIndex <= points.size())
            points.add(selectedIndex, insertPoint);
        findCrossings();
    }

    /** Edge i runs from point i to point i + 1, the last one back to point 0. */
    private void findCrossings()
    {
        int n = points.size();
        if (n < 4)
            return;
        for (int i = 0; i < n; i++)
        {
            for (int j = i + 1; j < n; j++)
            {
                // Neighbouring edges share a point and never count as crossing.
                if (j == i + 1 || (i == 0 && j == n - 1))
                    continue;
                if (segmentsCross(pointAt(i), pointAt(i + 1), pointAt(j), pointAt(j + 1)))
                {
                    set.add(Integer.valueOf(i));
                    set.add(Integer.valueOf((i + 1) % n));
                    set.add(Integer.valueOf(j));
                    set.add(Integer.valueOf((j + 1) % n));
                }
            }
        }
    }

    private Vector22 pointAt(int i)
    {
        return (Vector22) points.get(i % points.size());
    }

    private static float cross(Vector22 o, Vector22 a, Vector22 b)
    {
        return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
    }

    /** Proper crossings only; touching ends do not count. */
    static boolean segmentsCross(Vector22 a, Vector22 b, Vector22 c, Vector22 d)
    {
        float d1 = cross(c, d, a), d2 = cross(c, d, b), d3 = cross(a, b, c), d4 = cross(a, b, d);
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    Vector22[] getPoints()
    {
        return (Vector22[]) points.toArray(new Vector22[points.size()]);
    }

    /** Each point's own color; plain points are white. */
    Color2[] getColors()
    {
        Color2[] colors = new Color2[points.size()];
        for (int i = 0; i < colors.length; i++)
        {
            Object p = points.get(i);
            colors[i] = p instanceof ColoredPoint ? ((ColoredPoint) p).getColor() : ColoredPoint.defaultColor;
        }
        return colors;
    }

    boolean isValid()
    {
        return set.isEmpty();
    }
}
