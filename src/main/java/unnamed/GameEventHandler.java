package unnamed;

/**
 * Hears an unlockable (a perk, a plane) becoming unlocked.
 */
public interface GameEventHandler {

	void handle(Unlockable unlockable);
}
