package unnamed;

/**
 * Listener for events in a connection handler.
 */
public interface ConnectionListener {

	/**
	 * Invoked when the connection handler is started.
	 */
	void onStart();

	/**
	 * Invoked when the connection status changes.
	 */
	void onStatusChange(byte status);

	/**
	 * Invoked when an error occurs.
	 *
	 * @param remoteAddr the host causing the error
	 * @param msgType the type of message causing the error
	 * @param err the error
	 */
	void onError(HostAddress remoteAddr, byte msgType, Exception err);

	/**
	 * Invoked when an application message has been received.
	 *
	 * @param remoteAddr the host that sent the message
	 * @param header the packet header
	 * @param packet the packet
	 */
	void onMessage(HostAddress remoteAddr, BitInputStream header, Preferences packet);

	/**
	 * Invoked when a join request has been handled.
	 *
	 * @param remoteAddr the peer handling the join request
	 * @param result the result of the join request
	 */
	void onJoin(HostAddress remoteAddr, AuthResult result);

	/**
	 * Invoked when an application message has been sent.
	 *
	 * @param remoteAddr the peer that's the recipient of the message
	 * @param header the packet header
	 * @param packet the packet
	 */
	void onMessageSent(HostAddress remoteAddr, BitInputStream header, Preferences packet);
}
