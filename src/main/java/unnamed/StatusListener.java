package unnamed;

/**
 * Hears the account form that was opened from a screen: the login to fill in after a new
 * account, and the form finishing.
 */
public interface StatusListener {

	/**
	 * An account was created: its email and password, for the login fields.
	 */
	void onStatus(String email, String password);

	void onStart();

	/**
	 * The account was changed and the form closed.
	 */
	void onStop();
}
