package unnamed;

/**
 * A homing missile: on its shooter's side it picks the nearest enemy plane within range, steers
 * towards where that plane will be (turning at most heading degrees a frame) and speeds up; the
 * other sides get the target through its stage (VoiceOptionRow).
 */
public class HomingMissilePowerup extends Bullet
{
	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(4.0F);

	private static final float RANGE = 700.0F;

	private static final float MAX_SPEED = 16.0F;

	/**
	 * Degrees the missile may turn per frame.
	 */
	float heading = 4.0F;

	boolean hasTarget;

	/**
	 * Where the target is.
	 */
	final Vector22 targetDirection = new Vector22();

	/**
	 * How the target moves.
	 */
	final Vector22 targetPosition = new Vector22();

	public HomingMissilePowerup(AltitudeGame game)
	{
		super(game, "planes/powerup/homing_missile.poly", 60, LIFETIME);
		setSounds("powerup/homing_missile_fire.wav", null, soundName);
	}

	/**
	 * The world whose bounds the target point is sent within.
	 */
	public WorldEntityLoader getBounds()
	{
		return getWorld();
	}

	@Override
	public RenderStage getViewport()
	{
		return new VoiceOptionRow(this, this);
	}

	@Override
	public void update()
	{
		if (getGame().isLocalPlayer(getOwner().getPlaneId()))
			findTarget();
		else
			targetDirection.add(targetPosition);
		if (hasTarget)
		{
			float speed = Math.min(MAX_SPEED, getVelocity().length() + 0.3F);
			float aim = GeometryUtil.interceptAngle(targetDirection, targetPosition, getPosition(), speed);
			if (Float.isNaN(aim))
				aim = MathUtil.angleBetween(getPosition(), targetDirection);
			float turn = MathUtil.clamp(MathUtil.wrap(aim - getAngle(), -180.0F, 180.0F), -heading, heading);
			setAngle2(getAngle() + turn);
			setVelocity(speed * MathUtil.cos(getAngle()), speed * MathUtil.sin(getAngle()));
		}
		super.update();
	}

	private void findTarget()
	{
		Plane best = null;
		float bestDist = RANGE * RANGE;
		TargetFilter filter = getGame().getCurrentScene();
		java.util.List planes = getWorld().getPlanes();
		for (int i = 0; i < planes.size(); i++)
		{
			Plane plane = (Plane) planes.get(i);
			if (filter != null && !filter.isOtherTarget(getOwner(), plane))
				continue;
			float d = getPosition().distanceSquaredTo(plane.getPosition());
			if (d < bestDist)
			{
				bestDist = d;
				best = plane;
			}
		}
		hasTarget = best != null;
		if (hasTarget)
		{
			targetDirection.copyFrom(best.getPosition());
			targetPosition.copyFrom(best.getVelocity());
		}
	}
}
