package unnamed;

/**
 * Loopy's "Double Fire" launcher: missiles come twice as often, from each wing in turn, at a
 * higher energy cost per missile.
 */
class AlternatePrimaryWeapon extends MovingTarget
{
	/**
	 * Sideways spread of the two launch points, degrees.
	 */
	private static final float SPREAD = 4.0F;

	final LoopyPlane owner;

	private boolean left;

	public AlternatePrimaryWeapon(LoopyPlane plane, AltitudeGame game)
	{
		super(game, plane, plane.shapeOffset, TimeUtil.secondsToFrames(0.25F), 190, VelocityMode.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 12);
		this.owner = plane;
		setName("Double fire: two missiles for each one, at a higher energy cost");
	}

	@Override
	protected float computeOffset(Vector22 position, Vector22 velocity, float angle)
	{
		left = !left;
		return super.computeOffset(position, velocity, angle) + (left ? -SPREAD : SPREAD);
	}

	@Override
	public Bullet createTarget()
	{
		return new TrackingMissile(getWorld());
	}
}
