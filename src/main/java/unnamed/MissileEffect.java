package unnamed;

/**
 * The missile powerup in use: one shot of a tethered missile (MissileWeapon) that latches onto
 * the first plane it hits and pulls the shooter along. The item is spent once it is fired.
 */
class MissileEffect extends MovingTarget
{
	final MissileAbility powerup;

	public MissileEffect(MissileAbility powerup, AltitudeGame game, Plane plane)
	{
		super(game, plane, new Vector22(), TimeUtil.secondsToFrames(3.0F), 0, VelocityMode.RELATIVE, 14);
		this.powerup = powerup;
		setName("Missile");
	}

	@Override
	public Bullet createTarget()
	{
		return new MissileWeapon(getWorld());
	}
}
