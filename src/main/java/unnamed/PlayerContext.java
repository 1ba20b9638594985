package unnamed;

/**
 * The game a player count widget reads its limit from.
 */
public class PlayerContext {
	final AltitudeGame game;

	public PlayerContext(AltitudeGame game) {
		this.game = game;
	}
}
