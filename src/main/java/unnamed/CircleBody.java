package unnamed;

/**
 * A round body. The narrow phase sends every pair with a circle here instead of to the polygon
 * test. Contacts are reported for overlaps only, with the normal pointing from the second body
 * towards the first, as for polygons.
 */
public abstract class CircleBody extends PhysicsBody2
{
	private final float radius;

	private final Vector22[] corners = { new Vector22(0, 0) };

	protected CircleBody(float radius)
	{
		this.radius = radius;
	}

	public float getRadius()
	{
		return radius;
	}

	/**
	 * A circle clips as its centre point.
	 */
	@Override
	public Vector22[] getCorners()
	{
		return corners;
	}

	public static Contact findContact(CircleBody a, CircleBody b)
	{
		float dx = a.getPosition().x - b.getPosition().x;
		float dy = a.getPosition().y - b.getPosition().y;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		float separation = dist - a.getRadius() - b.getRadius();
		if (separation > 0)
			return null;
		Contact contact = dist > 0 ? new Contact(new Vector22(dx / dist, dy / dist), separation) : new Contact(new Vector22(0, 1), separation);
		contact.setBodies(a, b);
		return contact;
	}

	/**
	 * Polygon a against circle b; the normal points from the circle to the polygon.
	 */
	public static Contact findContact(PhysicsBody2 a, CircleBody b)
	{
		Contact c = circleAgainstPolygon(b, a);
		if (c == null)
			return null;
		Contact contact = new Contact(new Vector22(-c.normal.x, -c.normal.y), c.separation);
		contact.setBodies(a, b);
		return contact;
	}

	/**
	 * Circle a against polygon b; the normal points from the polygon to the circle.
	 */
	public static Contact findContact(CircleBody a, PhysicsBody2 b)
	{
		Contact contact = circleAgainstPolygon(a, b);
		if (contact != null)
			contact.setBodies(a, b);
		return contact;
	}

	/**
	 * Finds the closest point of the polygon outline to the circle centre, in the polygon's frame.
	 * A centre inside the polygon always touches.
	 */
	private static Contact circleAgainstPolygon(CircleBody circle, PhysicsBody2 poly)
	{
		Rotation2Matrix m = poly.getSurface();
		float wx = circle.getPosition().x - poly.getPosition().x;
		float wy = circle.getPosition().y - poly.getPosition().y;
		// Into the polygon's frame with the transpose of its rotation.
		float cx = wx * m.m00 + wy * m.m10;
		float cy = wx * m.m01 + wy * m.m11;

		Vector22[] verts = poly.getCorners();
		float bestDist = Float.MAX_VALUE, bestX = 0, bestY = 0;
		boolean inside = verts.length > 2;
		float sign = 0;
		for (int i = verts.length - 1, j = 0; j < verts.length; i = j++)
		{
			float x1 = verts[i].x, y1 = verts[i].y, x2 = verts[j].x, y2 = verts[j].y;
			float ex = x2 - x1, ey = y2 - y1;
			float len2 = ex * ex + ey * ey;
			float t = len2 > 0 ? MathUtil.clamp(((cx - x1) * ex + (cy - y1) * ey) / len2, 0, 1) : 0;
			float px = x1 + t * ex, py = y1 + t * ey;
			float d = (cx - px) * (cx - px) + (cy - py) * (cy - py);
			if (d < bestDist)
			{
				bestDist = d;
				bestX = px;
				bestY = py;
			}
			float cross = ex * (cy - y1) - ey * (cx - x1);
			if (sign == 0)
				sign = Math.signum(cross);
			else if (Math.signum(cross) != 0 && Math.signum(cross) != sign)
				inside = false;
		}
		float dist = (float) Math.sqrt(bestDist);
		float separation = inside ? -dist - circle.getRadius() : dist - circle.getRadius();
		if (separation > 0)
			return null;

		float nx = cx - bestX, ny = cy - bestY;
		if (inside)
		{
			nx = -nx;
			ny = -ny;
		}
		float len = (float) Math.sqrt(nx * nx + ny * ny);
		if (len > 0)
		{
			nx /= len;
			ny /= len;
		}
		else
		{
			nx = 0;
			ny = 1;
		}
		// Back to world space.
		return new Contact(new Vector22(nx * m.m00 + ny * m.m01, nx * m.m10 + ny * m.m11), separation);
	}
}
