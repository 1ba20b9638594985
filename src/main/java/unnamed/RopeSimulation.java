package unnamed;

/**
 * A chain of points joined by links of equal length (a Verlet rope). Each point has a weight; the
 * first point is moved by its owner through its velocity and the others follow, kept at link
 * length apart and slowed by air. Drawn as the link image laid along each link.
 */
public class RopeSimulation
{
	/**
	 * Share of its speed a point keeps per step.
	 */
	private static final float AIR = 0.9F;

	/**
	 * Constraint passes per step.
	 */
	private static final int PASSES = 4;

	private final SpriteImage image;

	private final float[] weights;

	private final float maxSpeed;

	private final Vector22[] points;

	private final Vector22[] velocities;

	private float segmentLength;

	/**
	 * One point per weight; maxSpeed caps how far a point moves in one step.
	 */
	public RopeSimulation(SpriteImage image, float[] weights, float segmentLength, float maxSpeed)
	{
		this.image = image;
		this.weights = weights;
		this.segmentLength = segmentLength;
		this.maxSpeed = maxSpeed;
		points = new Vector22[weights.length];
		velocities = new Vector22[weights.length];
		for (int i = 0; i < points.length; i++)
		{
			points[i] = new Vector22();
			velocities[i] = new Vector22();
		}
	}

	/**
	 * Sets the length of each link.
	 */
	public void setTotalLength(float segmentLength)
	{
		this.segmentLength = segmentLength;
	}

	public float getSegmentLength()
	{
		return segmentLength;
	}

	public Vector22[] getPoints()
	{
		return points;
	}

	public Vector22[] getVelocities()
	{
		return velocities;
	}

	public int getPointCount()
	{
		return points.length;
	}

	/**
	 * x of point i, extrapolated by a part t of a step.
	 */
	public float getX(int i, float t)
	{
		return points[i].x + velocities[i].x * t;
	}

	public float getY(int i, float t)
	{
		return points[i].y + velocities[i].y * t;
	}

	/**
	 * Moves every point by its velocity, pulls the links back to their length (the first point
	 * does not give way), then takes the velocities from how far the points moved.
	 */
	public void stepPhysics()
	{
		int n = points.length;
		float[] oldX = new float[n], oldY = new float[n];
		for (int i = 0; i < n; i++)
		{
			oldX[i] = points[i].x;
			oldY[i] = points[i].y;
			float speed = velocities[i].length();
			if (i > 0 && speed > maxSpeed)
				velocities[i].scale(maxSpeed / speed);
			points[i].add(velocities[i]);
		}
		for (int pass = 0; pass < PASSES; pass++)
		{
			for (int i = 0; i + 1 < n; i++)
			{
				Vector22 a = points[i], b = points[i + 1];
				float dx = b.x - a.x, dy = b.y - a.y;
				float d = (float) Math.sqrt(dx * dx + dy * dy);
				if (d == 0)
					continue;
				float wa = i == 0 ? 0 : 1 / weights[i];
				float wb = 1 / weights[i + 1];
				float push = (d - segmentLength) / d / (wa + wb);
				a.x += dx * push * wa;
				a.y += dy * push * wa;
				b.x -= dx * push * wb;
				b.y -= dy * push * wb;
			}
		}
		for (int i = 1; i < n; i++)
			velocities[i].set((points[i].x - oldX[i]) * AIR, (points[i].y - oldY[i]) * AIR);
	}

	/**
	 * The link image stretched along each link, at the positions extrapolated by t.
	 */
	public void draw(float t)
	{
		if (image == null)
			return;
		for (int i = 0; i + 1 < points.length; i++)
		{
			float x1 = getX(i, t), y1 = getY(i, t), x2 = getX(i + 1, t), y2 = getY(i + 1, t);
			float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
			GlRenderer.pushMatrix();
			GlRenderer.translate(x1, y1);
			GlRenderer.rotate(MathUtil.lineAngle(x1, y1, x2, y2));
			GlRenderer.scale(length / Math.max(1, image.getWidth()), 1);
			GlRenderer.translate(0, -image.getHeight() / 2);
			image.drawAll();
			GlRenderer.popMatrix();
		}
	}
}
