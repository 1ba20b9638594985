package unnamed;

/**
 * Commands of the account service's VALIDATION service (CommandProtocol). The ordinal is the
 * command byte, so the order is the wire format.
 */
public enum ValidationCommand {
	// Used only inside the parser, never sent
	INVALID_COMMAND,
	EOF,
	CORRUPT,

	VALIDATE_USER,
	USER_VALIDATION_STATUS,
	REQUEST_FREE_KEY,
	REQUEST_FREE_KEY_RESPONSE,
	REQUEST_FREE_KEY_INFO,
	REQUEST_FREE_KEY_INFO_RESPONSE
}
