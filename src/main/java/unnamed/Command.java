package unnamed;

/**
 * Commands of a voice-chat room (CommandDispatcher2 on the member's side, KeyHandler on the
 * room's). The ordinal is the command byte, so the order is the wire format.
 */
public enum Command {
	INVALID_COMMAND,

	// member to room
	CLIENT_LOGIN,
	CLIENT_LOGOUT,
	CLIENT_VOICE_DATA,
	CLIENT_TEXT_DATA,

	// room to member
	CLIENT_LOGIN_RESPONSE,
	LOGOUT_RESPONSE,
	USER_CONNECTED,
	USER_DISCONNECTED,
	SERVER_VOICE_DATA,
	SERVER_TEXT_DATA,
	DISCONNECTED
}
