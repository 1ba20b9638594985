package unnamed;

/**
 * Miranda's plasma ball ("Bouncy Shot"): it bounces off walls instead of bursting on them, until
 * it hits a plane or its time is up.
 */
public class ChargeShotWeapon extends Bullet
{
	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(2.0F);

	/**
	 * Share of its speed the ball keeps at a bounce.
	 */
	private static final float BOUNCE = 0.85F;

	public ChargeShotWeapon(AltitudeGame game)
	{
		super(game, "planes/miranda/plasma.poly", 60, LIFETIME);
		setSounds("planes/miranda/laser_charge.wav", null, soundName);
	}

	/**
	 * Mirrors the velocity on the wall's surface.
	 */
	@Override
	public void onCollision(Manifold r)
	{
		Vector22 v = getVelocity();
		float vn = v.dot(r.normal);
		if (vn < 0)
		{
			v.x -= 2 * vn * r.normal.x;
			v.y -= 2 * vn * r.normal.y;
			v.scale(BOUNCE);
		}
		setAngle2(MathUtil.angleOf(v));
	}

	/**
	 * A wall does not end the shot.
	 */
	@Override
	protected void onCollideBody(PhysicsBody2 body)
	{
	}
}
