/*
 * Stand-in for the account service ("vapor"): the base of its UDP services. Each is a Connection
 * on the project's MessageDispatcher3, registered under its ServerStage routing header, and answers
 * under that same header, as the client's services expect. Every command is one byte (the
 * command enum's ordinal) and the codec's body, sent with guaranteed delivery.
 */
package standin.vapor;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.Connection;
import unnamed.DeliveryMode;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;

abstract class UdpService extends Connection {
	private static final Logger log = Logger.getLogger(UdpService.class);

	protected final VaporStandIn service;
	protected final AccountStore store;

	UdpService(VaporStandIn service) {
		this.service = service;
		this.store = service.getStore();
	}

	public final void receive(HostAddress address, BitInputStream packet) {
		try {
			handle(address, packet);
		} catch (Exception e) {
			log.error(getClass().getSimpleName() + ": bad packet from " + address, e);
		}
	}

	protected abstract void handle(HostAddress address, BitInputStream packet) throws Exception;

	/** Reads the command byte; -1 when it is missing. */
	protected static int readCommand(BitInputStream packet) {
		try {
			return packet.readByte();
		} catch (Exception e) {
			return -1;
		}
	}

	protected static ExposedByteStream command(Enum command) {
		ExposedByteStream out = new ExposedByteStream();
		out.writeByte((byte) command.ordinal());
		return out;
	}

	protected void reply(HostAddress address, ExposedByteStream packet) {
		send(address, DeliveryMode.GUARANTEED, packet);
	}

	/**
	 * Packets go out from the UDP receive thread, the TLS threads and the housekeeping thread;
	 * they are handed to the dispatcher one at a time.
	 */
	public void send(HostAddress address, byte header, DeliveryMode mode, ExposedByteStream packet) {
		synchronized (UdpService.class) {
			super.send(address, header, mode, packet);
		}
	}
}
