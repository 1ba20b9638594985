package unnamed;

/**
 * The homing missile powerup in use: one homing missile (HomingMissilePowerup) that seeks the
 * nearest enemy plane. The item is spent once it is fired.
 */
class MissileStateHandler extends MovingTarget
{
	final MissileAnimation powerup;

	public MissileStateHandler(MissileAnimation powerup, AltitudeGame game, Plane plane)
	{
		super(game, plane, new Vector22(), TimeUtil.secondsToFrames(3.0F), 0, VelocityMode.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 9);
		this.powerup = powerup;
		setName("Homing missile");
	}

	@Override
	public Bullet createTarget()
	{
		return new HomingMissilePowerup(getWorld());
	}
}
