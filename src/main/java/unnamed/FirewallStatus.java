package unnamed;

/**
 * What the firewall check found out so far.
 */
public enum FirewallStatus {
	UNKNOWN,
	BEHIND_FIREWALL,
	NOT_BEHIND_FIREWALL
}
