package unnamed;

/**
 * A point with double precision, for the polygon decomposition.
 */
public class DoublePoint
{
	public final double x;

	public final double y;

	public DoublePoint(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * The line through this point and o, signed so that points to the left of the direction
	 * from this point to o evaluate positive (the inside of a counter-clockwise path).
	 */
	LineEquation computeLine(DoublePoint o)
	{
		return new LineEquation(x * o.y - y * o.x, y - o.y, o.x - x);
	}

	/**
	 * Whether a, b, c turn left (counter-clockwise), with y pointing up.
	 */
	public static boolean isCounterClockwise(DoublePoint a, DoublePoint b, DoublePoint c)
	{
		return cross(a, b, c) > 0;
	}

	/**
	 * Whether a, b, c turn right (clockwise).
	 */
	public static boolean isClockwise(DoublePoint a, DoublePoint b, DoublePoint c)
	{
		return cross(a, b, c) < 0;
	}

	private static double cross(DoublePoint a, DoublePoint b, DoublePoint c)
	{
		return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
