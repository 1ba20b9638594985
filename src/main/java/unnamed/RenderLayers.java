package unnamed;

/**
 * Collision bits of world actors. An actor's getPriority() is the set of groups it belongs to and
 * its getId() the set of groups it wants to touch; the world pairs two actors when one's mask
 * meets the other's groups. Masks are named after what they are for.
 */
public final class RenderLayers
{
	private RenderLayers()
	{
	}

	/** Group of planes. */
	public static final int PLANE = 1;
	public static final int PLANES = PLANE;

	/** Group of solid things: map geometry, bases and powerup walls. */
	public static final int COLLIDABLE = 2;

	/** Group of non-plane things that take damage: bases. */
	public static final int TARGETABLE = 4;
	public static final int HITTABLE = TARGETABLE;

	/** Group of turrets. */
	public static final int TURRET = 8;

	/** Group of powerups lying in the world. */
	public static final int FOREGROUND = 16;

	/** Group of projectiles. */
	public static final int PRIORITY = 32;

	/** Group of short-lived particles and debris. */
	public static final int TIMED_LAYER = 64;

	/** Group of decorative floating things. */
	public static final int ENTITY_PRIORITY = 128;

	/** Group of plane effects that follow their plane. */
	public static final int EFFECTS = 256;

	/** Group of map geometry that collides (the solid part of a map layer). */
	public static final int c = COLLIDABLE;

	/** Mask of every projectile: solid things stop it. */
	public static final int BOUNCE = COLLIDABLE;

	/** Mask added to projectiles of the local player: they also test what they can damage. */
	public static final int OWNED = PLANE | TARGETABLE | TURRET;

	/** Mask of planes. */
	public static final int PLANE_TARGETS = COLLIDABLE;

	/** Mask of powerups: they look for planes to pick them up. */
	public static final int BACKGROUND = PLANE;

	/** Mask of particles: they bounce off solid things. */
	public static final int DEFAULT_LAYER = COLLIDABLE;

	/** Mask parts of debris: solid things and other debris. */
	public static final int DEBRIS = COLLIDABLE;
	public static final int EFFECT = TIMED_LAYER;

	/** Mask of shields: they catch projectiles. */
	public static final int LAYER = PRIORITY;

	/** Mask of rockets: solid things and what they can damage. */
	public static final int RENDER = COLLIDABLE | PLANE | TARGETABLE | TURRET;

	/** Mask of decorative things: nothing. */
	public static final int ENTITY_ID = 0;
}
