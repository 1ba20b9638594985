package unnamed;

/**
 * Hears the player's rank change.
 */
public interface GameEventSource {

	void onEvent(Command2 rank);
}
