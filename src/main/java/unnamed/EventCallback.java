package unnamed;

/**
 * Told when the account service ends the session (logout, lost connection, a disconnect from the
 * service), with the reason and the user's id.
 */
public interface EventCallback {
	void onEvent(NamedUuid reason);
}
