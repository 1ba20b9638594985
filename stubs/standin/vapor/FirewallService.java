/*
 * Stand-in for the account service ("vapor"): the FIREWALL_CHECKER service (the server side of
 * FirewallCheckHandler). A REQUEST_FIREWALL_CHECK is answered with FIREWALL_CHECKER_RESPONSE sent
 * from another UDP socket, one the client never sent to: if it gets through, the client is not
 * behind a firewall that drops unsolicited packets.
 */
package standin.vapor;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.DeliveryMode;
import unnamed.FirewallCommand;
import unnamed.HostAddress;
import unnamed.ServerStage;

class FirewallService extends UdpService {
	private static final Logger log = Logger.getLogger(FirewallService.class);

	/** Registered under the same header on the second socket; it only sends. */
	static class Responder extends UdpService {
		Responder(VaporStandIn service) {
			super(service);
		}

		protected void handle(HostAddress address, BitInputStream packet) {
			log.warn("Unexpected firewall packet at the check socket from " + address);
		}
	}

	private final Responder responder;

	FirewallService(VaporStandIn service, Responder responder) {
		super(service);
		this.responder = responder;
	}

	protected void handle(HostAddress address, BitInputStream packet) {
		int command = readCommand(packet);
		if (command != FirewallCommand.REQUEST_FIREWALL_CHECK.ordinal()) {
			log.warn("Unexpected firewall command " + command + " from " + address);
			return;
		}
		store.getSessionAt(address);
		log.info("Firewall check for " + address);
		// A plain datagram: a guaranteed one would travel on a reliable stream the client never
		// opened with this socket, and one left from an earlier run of the client is dropped.
		responder.send(address, (byte) ServerStage.FIREWALL_CHECKER.ordinal(), DeliveryMode.NON_GUARANTEED,
				command(FirewallCommand.FIREWALL_CHECKER_RESPONSE));
	}
}
