package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An editable outline: an ordered list of points (ColoredPoint for textured polygons, plain
 * Vector22 for hulls). The point objects are shared, not copied, so moving a returned point moves
 * the outline.
 */
public class PointCollection implements PolygonHolder
{
	protected List points = new ArrayList();

	public void setPoints(List points)
	{
		this.points = points;
	}

	/**
	 * Same as setPoints(List).
	 */
	public void setItems(List items)
	{
		setPoints(items);
	}

	public void setPoints(Vector22[] points)
	{
		List list = new ArrayList(points.length);
		for (int i = 0; i < points.length; i++)
			list.add(points[i]);
		setPoints(list);
	}

	public List getPointList()
	{
		return points;
	}

	public Vector22[] getPoints()
	{
		return (Vector22[]) points.toArray(new Vector22[points.size()]);
	}

	/**
	 * Same as getPoints().
	 */
	public Vector22[] getVertices()
	{
		return getPoints();
	}

	/**
	 * Same as getPoints().
	 */
	public Vector22[] getShapes()
	{
		return getPoints();
	}

	public Vector22 pointAt(int i)
	{
		if (i < 0 || i >= points.size())
			return null;
		return (Vector22) points.get(i);
	}

	public int getPointCount()
	{
		return points.size();
	}

	/**
	 * Inserts before index (the count appends). Returns false, leaving the outline as it was, when
	 * the point lies on the neighbour it would follow or precede.
	 */
	public boolean insertPoint(int index, Vector22 point)
	{
		index = Math.max(0, Math.min(index, points.size()));
		Vector22 before = pointAt(index - 1), after = pointAt(index);
		if (before != null && before.x == point.x && before.y == point.y)
			return false;
		if (after != null && after.x == point.x && after.y == point.y)
			return false;
		points.add(index, point);
		return true;
	}

	public void removePoint(int index)
	{
		if (index >= 0 && index < points.size())
			points.remove(index);
	}

	/**
	 * Reverses the winding.
	 */
	public void reverse()
	{
		Collections.reverse(points);
	}

	/**
	 * Index of the point nearest to v within distance, or -1. A distance of 0 finds only a point
	 * exactly at v.
	 */
	public int findPoint(Vector22 v, float distance)
	{
		int best = -1;
		float bestDist = distance * distance;
		for (int i = 0; i < points.size(); i++)
		{
			Vector22 p = (Vector22) points.get(i);
			float dx = p.x - v.x, dy = p.y - v.y;
			float d = dx * dx + dy * dy;
			if (d <= bestDist)
			{
				bestDist = d;
				best = i;
			}
		}
		return best;
	}

	public void translate(int dx, int dy)
	{
		for (int i = 0; i < points.size(); i++)
		{
			Vector22 p = (Vector22) points.get(i);
			p.x += dx;
			p.y += dy;
		}
	}

	/**
	 * Box around the points (coordinates truncated, see Rect(List)).
	 */
	public Rect getBounds()
	{
		return new Rect(points);
	}
}
