package unnamed;

/**
 * Told when the firewall check's answer got through, so others can reach this address directly.
 */
public interface FirewallListener {
	void onNotBehindFirewall(HostAddress address);
}
