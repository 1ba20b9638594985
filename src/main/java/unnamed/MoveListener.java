package unnamed;

/**
 * Something that takes hits: planes and bases. source is who is credited, power the damage and
 * angle the direction of the hit in degrees.
 */
public interface MoveListener extends LevelScreen
{
	void moved(SpawnInfo2 source, float power, float angle);
}
