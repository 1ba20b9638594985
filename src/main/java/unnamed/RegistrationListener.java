package unnamed;

/**
 * Hears how a game key registration ended.
 */
public interface RegistrationListener {
	void onRegistered();

	void onCancelled();
}
