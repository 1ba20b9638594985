package unnamed;

/**
 * The sparks where the laser meets an obstacle: they fly off along direction (its length is
 * their speed scale) from position, carrying baseVelocity.
 */
public class TurnEffect extends SparkEffect
{
	public TurnEffect(AltitudeGame game, Vector22 baseVelocity, Vector22 direction, Vector22 position, int count)
	{
		super(game, MathUtil.angleOf(direction), 40, position, baseVelocity, count, Color2.CYAN);
	}
}
