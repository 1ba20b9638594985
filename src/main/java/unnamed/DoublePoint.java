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

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
