package unnamed;

/**
 * Loopy's rocket launcher: one tracking missile at a time from the wing.
 */
class DefaultPrimaryWeapon extends MovingTarget
{
	final LoopyPlane owner;

	public DefaultPrimaryWeapon(LoopyPlane plane, AltitudeGame game)
	{
		super(game, plane, plane.shapeOffset, TimeUtil.secondsToFrames(0.5F), 250, VelocityMode.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 12);
		this.owner = plane;
		setName("Tracking missiles: home in on the plane in front");
	}

	@Override
	public Bullet createTarget()
	{
		return new TrackingMissile(getWorld());
	}
}
