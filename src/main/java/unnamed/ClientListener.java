package unnamed;

/**
 * Told when the connection to the account service comes up and goes down.
 */
public interface ClientListener {
	void onConnectionEstablished();

	void onConnectionTerminated();
}
