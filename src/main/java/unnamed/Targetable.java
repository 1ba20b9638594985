package unnamed;

import java.util.List;

import org.lwjgl.opengl.GL11;

/**
 * Polygon body of planes, bases and map geometry. Its corners are the full outline, which may be
 * concave; collisions use the convex parts (getPolygons()) when there are any, and the hull
 * (getShape()) serves quick tests such as ray casts and culling. Hull and parts are separate
 * bodies that follow this one's position and angle.
 */
public class Targetable extends PhysicsBody
{
	private static final Vector22[] NO_SHAPE = { new Vector22(0, 0) };

	/**
	 * Scratch buffers for computeCollision; like PolygonSweep's, calls must not overlap.
	 */
	private static final Vector22[] pointsA = new Vector22[4];
	private static final Vector22[] pointsB = new Vector22[4];

	private PhysicsBody shape;

	private PhysicsBody[] polygons;

	private boolean filled;

	public Targetable()
	{
		this(true);
	}

	/**
	 * A body without an outline yet; the shape is set later (for planes, by the first pose).
	 */
	public Targetable(boolean movable)
	{
		this(NO_SHAPE, movable);
		shape = null;
	}

	public Targetable(Vector22[] outline, boolean movable)
	{
		super(outline, movable);
		shape = makePart(GeometryUtil.convexHull(outline));
	}

	public Vector22 getLocation()
	{
		return getPosition();
	}

	public Vector22 getMotion()
	{
		return getVelocity();
	}

	public void setLocation(float x, float y)
	{
		setPosition(x, y);
	}

	/**
	 * The outline, relative to the position.
	 */
	public Vector22[] getVertices()
	{
		return getCorners();
	}

	/**
	 * Convex hull of the outline, or null before any outline was given.
	 */
	public PhysicsBody getShape()
	{
		return shape;
	}

	/**
	 * Convex parts of the outline; an outline that collides as one piece is its one part, the hull
	 * (null before any outline was given).
	 */
	public PhysicsBody[] getPolygons()
	{
		if (polygons == null && shape != null)
			return new PhysicsBody[] { shape };
		return polygons;
	}

	/**
	 * World-space box around the body (for fixed bodies, the one computed when the outline was
	 * set).
	 */
	public Rect getBounds()
	{
		return getSpace();
	}

	/**
	 * Replaces the outline and rebuilds the hull; the convex parts are rebuilt when the body
	 * collides, and dropped otherwise.
	 */
	public void setVertices(Vector22[] outline, boolean collidable)
	{
		setShapes(outline);
		shape = makePart(GeometryUtil.convexHull(outline));
		polygons = null;
		if (collidable)
			buildTiles();
	}

	/**
	 * Splits the outline into convex parts. A convex outline stays one piece.
	 */
	public void buildTiles()
	{
		Vector22[] outline = getCorners();
		if (outline.length < 3 || !GeometryUtil.isConcave(outline))
		{
			polygons = null;
			return;
		}
		List parts = ConvexDecomposer.decompose(outline);
		polygons = new PhysicsBody[parts.size()];
		for (int i = 0; i < polygons.length; i++)
			polygons[i] = makePart(counterClockwise((Vector22[]) parts.get(i)));
	}

	/**
	 * Recomputes the bounds after the position or angle of a fixed body changed, and moves hull
	 * and parts along.
	 */
	public void invalidate()
	{
		if (isFixed())
			computeStaticBounds();
		else
			super.destroy();
		beginStep();
	}

	/**
	 * Makes the given pose's outline current, with its hull and parts.
	 */
	protected void loadShape(ShapeData data)
	{
		if (data == null)
			return;
		setVertices(data.getPoints(), true);
	}

	protected Vector22[] buildVertices()
	{
		return getCorners();
	}

	protected PhysicsBody buildParts()
	{
		return shape;
	}

	protected PhysicsBody[] buildFixtures()
	{
		return polygons;
	}

	/**
	 * Makes a pose current again from what buildVertices, buildParts and buildFixtures returned.
	 */
	protected void applyFrame(Vector22[] outline, PhysicsBody hull, PhysicsBody[] parts)
	{
		setShapes(outline);
		shape = hull;
		polygons = parts;
		beginStep();
	}

	/**
	 * Runs before the collision pass of each step: hull and parts take this body's place.
	 */
	public void beginStep()
	{
		moveParts();
	}

	/**
	 * Refreshes the bounds and moves hull and parts along. It runs from the constructor too, so it
	 * must not reach subclass overrides such as Plane.beginStep.
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		moveParts();
	}

	private void moveParts()
	{
		follow(shape);
		if (polygons != null)
			for (int i = 0; i < polygons.length; i++)
				follow(polygons[i]);
	}

	private void follow(PhysicsBody part)
	{
		if (part == null)
			return;
		part.setPosition(getPosition().x, getPosition().y);
		part.setVelocity(getVelocity().x, getVelocity().y);
		part.setAngle2(getAngle());
		part.setAngle(getRotation());
		if (part.isFixed())
			part.computeStaticBounds();
		else
			part.destroy();
	}

	/**
	 * The corners in counter-clockwise order (y up), as the ray cast expects them.
	 */
	private static Vector22[] counterClockwise(Vector22[] corners)
	{
		float area = 0;
		for (int i = 0; i < corners.length; i++)
		{
			Vector22 a = corners[i], b = corners[(i + 1) % corners.length];
			area += a.x * b.y - b.x * a.y;
		}
		if (area >= 0)
			return corners;
		Vector22[] reversed = new Vector22[corners.length];
		for (int i = 0; i < corners.length; i++)
			reversed[i] = corners[corners.length - 1 - i];
		return reversed;
	}

	private PhysicsBody makePart(Vector22[] corners)
	{
		PhysicsBody part = new PhysicsBody(corners, !isFixed());
		follow(part);
		return part;
	}

	/**
	 * Whether the world keeps this body; false removes it.
	 */
	public boolean isActive()
	{
		return true;
	}

	@Override
	public boolean isDone()
	{
		return isActive();
	}

	/**
	 * Collision callback: the default resolves the contact with a physics body.
	 */
	@Override
	public void attach(Actor other)
	{
		onCollision(other);
	}

	public void onCollision(Actor other)
	{
		if (!(other instanceof PhysicsBody2))
			return;
		Manifold m = computeCollision(this, (PhysicsBody2) other);
		if (m != null)
			m.apply();
	}

	/**
	 * Contact between two bodies that takes convex parts into account: every part of a is tested
	 * against every part of b (a body without parts is one part), and the earliest or deepest
	 * contact is returned, with a and b as its bodies. Null when they do not touch.
	 */
	public static Manifold computeCollision(PhysicsBody2 a, PhysicsBody2 b)
	{
		Vector22[][] partsA = partsOf(a), partsB = partsOf(b);
		Manifold best = null;
		for (int i = 0; i < partsA.length; i++)
		{
			for (int j = 0; j < partsB.length; j++)
			{
				Contact contact = PolygonSweep.computeContact(partsA[i], a.getPosition(), a.getVelocity(), a.getSurface(), partsB[j], b.getPosition(), b.getVelocity(), b.getSurface(), 1.0F);
				if (contact == null || best != null && contact.separation >= best.fraction)
					continue;
				int count = PolygonSweep.clipManifold(partsA[i], a.getPosition(), a.getVelocity(), a.getSurface(), partsB[j], b.getPosition(), b.getVelocity(), b.getSurface(), contact, pointsA, pointsB);
				if (count > 0)
					best = new Manifold(pointsA, pointsB, count, contact.normal, contact.separation, a, b);
			}
		}
		return best;
	}

	private static Vector22[][] partsOf(PhysicsBody2 body)
	{
		if (body instanceof Targetable)
		{
			PhysicsBody[] parts = ((Targetable) body).polygons;
			if (parts != null)
			{
				Vector22[][] corners = new Vector22[parts.length][];
				for (int i = 0; i < parts.length; i++)
					corners[i] = parts[i].getCorners();
				return corners;
			}
		}
		return new Vector22[][] { body.getCorners() };
	}

	public boolean isFilled()
	{
		return filled;
	}

	/**
	 * Whether the debug view draws the convex parts.
	 */
	public boolean isCollidable()
	{
		return polygons != null;
	}

	/**
	 * GL primitive of the outline in the debug view.
	 */
	public int getRenderType()
	{
		return isFilled() ? GL11.GL_POLYGON : GL11.GL_LINE_LOOP;
	}

	/**
	 * GL primitive of the convex parts in the debug view.
	 */
	public int getCategory()
	{
		return GL11.GL_LINE_LOOP;
	}

	/**
	 * Debug view: the body as PhysicsBody draws it, then the outline and the convex parts, at the
	 * interpolated place.
	 */
	public void render(float alpha)
	{
		super.onTime(alpha);
		GlRenderer.pushMatrix();
		GlRenderer.translate(getPosition().x + getVelocity().x * alpha, getPosition().y + getVelocity().y * alpha);
		GlRenderer.rotate(getAngle() + getRotation() * alpha);
		GlRenderer.setColor(Color2.WHITE);
		drawOutline(getRenderType(), getCorners());
		if (isCollidable())
		{
			GlRenderer.setColor(Color2.YELLOW);
			for (int i = 0; i < polygons.length; i++)
				drawOutline(getCategory(), polygons[i].getCorners());
		}
		GlRenderer.popMatrix();
	}

	private static void drawOutline(int mode, Vector22[] corners)
	{
		GlRenderer.begin(mode);
		for (int i = 0; i < corners.length; i++)
			GlRenderer.vertexFloat(corners[i].x, corners[i].y);
		GlRenderer.end();
	}

	@Override
	public void onTime(float alpha)
	{
		render(alpha);
	}
}
