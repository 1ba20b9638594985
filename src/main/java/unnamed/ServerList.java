package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The account service's UDP servers, as the login reply lists them. Every UDP service talks to the
 * current server, the first in the list; a server that does not answer is removed, which makes
 * the next one current.
 */
public class ServerList {
	private final List servers = new ArrayList();

	/**
	 * Adds the servers not listed yet, keeping their order.
	 */
	public synchronized void addServers(List addresses) {
		for (int i = 0; i < addresses.size(); i++) {
			Object address = addresses.get(i);
			if (!servers.contains(address)) {
				servers.add(address);
			}
		}
	}

	public synchronized void removeServer(HostAddress address) {
		servers.remove(address);
	}

	public synchronized int size() {
		return servers.size();
	}

	/**
	 * The current server, or null when none is left.
	 */
	public synchronized HostAddress getServer() {
		return servers.isEmpty() ? null : (HostAddress) servers.get(0);
	}

	public HostAddress getServerAddress() {
		return getServer();
	}

	public HostAddress getAddress() {
		return getServer();
	}

	/**
	 * A copy of the list.
	 */
	public synchronized List getKnownServers() {
		return new ArrayList(servers);
	}
}
