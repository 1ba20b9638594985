package unnamed;

/**
 * The server removed a plane (its wreck is gone); clients remove their copy too.
 */
public class DeathAction extends PlayerDeath
{
	public DeathAction(AltitudeGame game)
	{
		super(game);
	}

	public DeathAction(AltitudeGame game, Plane plane)
	{
		super(game, plane);
	}

	@Override
	protected void apply(Plane plane)
	{
		super.apply(plane);
		plane.removed = true;
		plane.getVelocity().zero();
	}
}
