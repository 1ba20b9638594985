package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A handler used in determining if a client is behind a NAT firewall.
 */
public class FirewallCheckHandler extends Connection implements SlotListener {

	// Connection for the client
	private ServerList connection;

	private FirewallStatus firewallState;

	private static final Logger log = Logger.getLogger(FirewallCheckHandler.class);
	private static final int logLevel = log.getEffectiveLevel().toInt();
	private List listeners = new ArrayList();

	{
		firewallState = FirewallStatus.UNKNOWN;
	}

	public FirewallCheckHandler() {
	}

	/**
	 * Keeps dispatching on the same header until dispatchCommand returns a command that
	 * FirewallCommand.isValidCommand rejects.
	 */
	@Override
	public void receive(HostAddress clientAddress, BitInputStream packetHeader) {
		// Dispatch commands until an invalid one arrives
		while (FirewallCommand.isValidCommand(CommandDispatcher.dispatchCommand(this, clientAddress, packetHeader))) {
		}
	}

	public void onOpen(HostAddress clientAddress, BitInputStream packetHeader) {
	}

	/**
	 * Only logs the rejected command; the firewall state is left unchanged.
	 */
	public void onClick(HostAddress clientAddress, BitInputStream packetHeader, byte commandByte,
			FirewallCommand command) {

		if (logLevel <= Level.WARN_INT) {
			log.warn("Got invalid FirewallCheck command from " + clientAddress + " cmdByte "
					+ commandByte + " command " + command + ".");
		}
	}

	/**
	 * Any close marks the client as not behind a firewall and then tells each registered
	 * FirewallListener about that address.
	 */
	public void onClose(HostAddress clientAddress, BitInputStream packetHeader) {
		firewallState = FirewallStatus.NOT_BEHIND_FIREWALL;

		for (Iterator eventIter = listeners.iterator(); eventIter.hasNext();) {
			FirewallListener listener = (FirewallListener) eventIter.next();
			listener.onNotBehindFirewall(clientAddress);
		}
	}

	/**
	 * setServers must have been called first, or connection.getAddress() throws
	 * NullPointerException. The state is set before the check is sent.
	 */
	public void markBehindFirewall() {
		firewallState = FirewallStatus.BEHIND_FIREWALL;
		CommandDispatcher.sendFirewallCheck(this, connection.getAddress());
	}

	public void setServers(ServerList connection) {
		this.connection = connection;
	}

	public boolean isBehindFirewall() {
		// We are assuming that a client IS behind a firewall UNLESS we actually
		// receive
		// an acknowledgement that they are NOT. This will mean that if a command
		// is lost
		// in the wire, and we never hear from a client supposedly not behind a
		// firewall,
		// they WILL be treated as behind a firewall.

		if (firewallState == FirewallStatus.NOT_BEHIND_FIREWALL) {
			return false;
		} else {
			return true;
		}
	}

}
