/*
 * Powerup built from the shield polygon with TWO_PI; applying it gives the plane a WallFireEffect.
 */
package unnamed;

public class ShieldPowerup2 extends PowerUp
{
	public ShieldPowerup2(AltitudeGame world)
	{
		super(world, "planes/powerup/shield.poly", TWO_PI);
	}

	@Override
	public StateHandler applyEffect(Plane plane)
	{
		return new WallFireEffect(this, plane);
	}
}
