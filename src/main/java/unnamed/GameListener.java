package unnamed;

/**
 * Told about the local player's progress: completed challenges and new unlocks.
 */
public interface GameListener
{
    void onWorldEvent(Challenge challenge);

    void handle(Unlockable unlockable);
}
