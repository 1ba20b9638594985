package unnamed;

/**
 * The collision outline of one animation pose, in the body's own frame. FrameAnimator turns it
 * into the body's corners, hull and convex parts the first time the pose is shown.
 */
public class ShapeData
{
	private final Vector22[] points;

	public ShapeData(Vector22[] points)
	{
		this.points = points;
	}

	public Vector22[] getPoints()
	{
		return points;
	}
}
