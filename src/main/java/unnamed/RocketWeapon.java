package unnamed;

/**
 * The Explodet's rocket launcher: a heavy rocket that explodes on impact (RocketLaunch).
 */
class RocketWeapon extends MovingTarget
{
	final Rocket owner;

	public RocketWeapon(Rocket plane, AltitudeGame game)
	{
		super(game, plane, plane.posCenter, Rocket.SCALE_LARGE, 320, VelocityMode.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 11);
		this.owner = plane;
		setName("Rockets: explode on impact");
	}

	@Override
	public Bullet createTarget()
	{
		return new RocketLaunch(getWorld());
	}
}
