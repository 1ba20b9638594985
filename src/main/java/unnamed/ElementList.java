package unnamed;

import java.util.ArrayList;

/**
 * The corners of a polygon in order, for the decomposition; getWrapped reads around the ends.
 */
public class ElementList
{
	private final ArrayList points;

	public ElementList(int capacity)
	{
		points = new ArrayList(capacity);
	}

	public void add(DoublePoint point)
	{
		points.add(point);
	}

	public DoublePoint get(int i)
	{
		return (DoublePoint) points.get(i);
	}

	/**
	 * Corner i, counted around the polygon: -1 is the last corner, size() the first.
	 */
	public DoublePoint getWrapped(int i)
	{
		int n = points.size();
		return get(((i % n) + n) % n);
	}

	public int size()
	{
		return points.size();
	}
}
