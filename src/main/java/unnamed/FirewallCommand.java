package unnamed;

/**
 * Commands of the account service's FIREWALL_CHECKER service. The ordinal is the command byte.
 * The service answers a check by sending FIREWALL_CHECKER_RESPONSE from another address; if it
 * gets through, this side is not behind a firewall.
 */
public enum FirewallCommand {
	// Used only inside the parser, never sent
	INVALID_COMMAND,
	EOF,
	CORRUPT,

	REQUEST_FIREWALL_CHECK,
	FIREWALL_CHECKER_RESPONSE;

	public static boolean isValidCommand(FirewallCommand command) {
		switch (command) {
			case INVALID_COMMAND:
			case EOF:
			case CORRUPT:
				return false;
			default:
				return true;
		}
	}
}
