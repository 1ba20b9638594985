package unnamed;

/**
 * Receives what CommandCodec.parseCommand reads from the account service's AUTHENTICATION
 * service.
 */
public interface UdpAuthListener {
	/**
	 * KEEP_LOGGED_IN_RESPONSE: the service still holds the session.
	 */
	void onConnect(HostAddress address, BitInputStream reader);

	/**
	 * The packet ended before a command byte.
	 */
	void onDisconnect(HostAddress address, BitInputStream reader);

	/**
	 * A command byte this side does not take.
	 */
	void onTimeout(HostAddress address, BitInputStream reader);

	/**
	 * LOGIN_SUCCESSFUL.
	 */
	void onLoginResponse(HostAddress address, BitInputStream reader, LoginResult2 result);

	/**
	 * LOGIN_CHALLENGE: the UDP login was refused, with the service's text.
	 */
	void onLoginFailed(HostAddress address, BitInputStream reader, String text);

	/**
	 * DISCONNECTED: the service ended the session with this reason.
	 */
	void onDisconnectMessage(HostAddress address, BitInputStream reader, NamedUuid reason);

	void onError(HostAddress address, BitInputStream reader, CommandType type, String text, Exception error);
}
