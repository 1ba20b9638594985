package unnamed;

/**
 * Tells its listeners when the player's rank changes.
 */
public interface GameEventTarget {

	void addListener(GameEventSource listener);

	void removeListener(GameEventSource listener);
}
