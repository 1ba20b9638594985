/*
 * A moving target that follows the player's velocity, passing BigBombPowerup.SPEED to the base and
 * spawning a bomb powerup as its target.
 */
package unnamed;

class AnchoredBody extends MovingTarget
{
	final BigBombPowerup owner;

	public AnchoredBody(BigBombPowerup owner1, AltitudeGame app, Plane player)
	{
		super(app, player, player.getVelocityRef(), BigBombPowerup.SPEED, 0f, VelocityMode.RELATIVE, 0f);

		owner = owner1;
	}

	public Bullet createTarget()
	{
		return new BombPowerup(getWorld());
	}
}
