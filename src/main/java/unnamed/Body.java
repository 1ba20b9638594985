package unnamed;

/**
 * Surface and mass settings of a physics body: density (the scale of mass per unit of width),
 * friction, grip, restitution and spin friction. Contacts read them when they resolve.
 */
public class Body
{
	public static final Body DEFAULT = new Body(1.0F, 0.1F, 0.35F, 0.0F, 0.35F);

	private final float scale;
	private final float friction;
	private final float grip;
	private final float restitution;
	private final float spinFriction;

	public Body(float scale, float friction, float grip, float restitution, float spinFriction)
	{
		this.scale = scale;
		this.friction = friction;
		this.grip = grip;
		this.restitution = restitution;
		this.spinFriction = spinFriction;
	}

	/**
	 * Mass per unit of body width.
	 */
	public float getScale()
	{
		return scale;
	}

	/**
	 * Share of the sliding speed along the surface that a contact takes away.
	 */
	public float getFriction()
	{
		return friction;
	}

	/**
	 * Sliding speeds below this stop completely on contact.
	 */
	public float getGrip()
	{
		return grip;
	}

	/**
	 * Share of the closing speed given back as bounce, 0 to 1.
	 */
	public float getRestitution()
	{
		return restitution;
	}

	/**
	 * Share of the spin a contact takes away.
	 */
	public float getSpinFriction()
	{
		return spinFriction;
	}
}
