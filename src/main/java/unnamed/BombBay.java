/*
 * A moving target named "Bombs" on the player's plane whose targets are bomber grenades, passing
 * 385 and relative velocity mode to the base.
 */
package unnamed;

public class BombBay extends MovingTarget
{
	public BombBay(AltitudeGame game, Plane player, Vector22 front, Scalar crateOffset)
	{
		super(game, player, front, crateOffset, 385f, VelocityMode.RELATIVE, 0f);

		setName("Bombs");
	}

	public Bullet createTarget()
	{
		return new BomberGrenade(getWorld());
	}
}
