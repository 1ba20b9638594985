package unnamed;

/**
 * Works out a number (a stat, a streak) from the running game.
 */
public interface IntResolver {

	int resolve(AltitudeGame game);
}
