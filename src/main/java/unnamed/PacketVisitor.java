package unnamed;

/**
 * Receives what CommandDispatcher2.dispatch reads from a voice-chat room.
 */
public interface PacketVisitor {
	/**
	 * A command this side does not take.
	 */
	void onChannelEvent(byte commandByte, HostAddress address, BitInputStream reader);

	/**
	 * SERVER_VOICE_DATA: coded voice from a member.
	 */
	void onMessage(Message message, HostAddress address, BitInputStream reader);

	/**
	 * SERVER_TEXT_DATA: a chat line from a member.
	 */
	void onRawMessage(Message message, HostAddress address, BitInputStream reader);

	void onPlayerJoined(VaporProfile profile, HostAddress address, BitInputStream reader);

	void onPlayerLeft(VaporProfile profile, HostAddress address, BitInputStream reader);

	/**
	 * CLIENT_LOGIN_RESPONSE.
	 */
	void onResponse(LoginResponse response, HostAddress address, BitInputStream reader);

	/**
	 * LOGOUT_RESPONSE.
	 */
	void onError(LogoutResponse response, HostAddress address, BitInputStream reader);

	/**
	 * DISCONNECTED: the room closed or dropped this member.
	 */
	void onDisconnected(HostAddress address, BitInputStream reader);
}
