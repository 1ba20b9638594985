package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The SERVER_INFO service: answers requests for the local game server's info (when an
 * InfoProvider is set) and asks other game servers for theirs; their answers go to the client's
 * server list.
 */
public class PacketSender {
	static final Logger LOGGER = Logger.getLogger(PacketSender.class);

	/**
	 * Describes the local game server; null on a client that hosts none.
	 */
	InfoProvider listener;

	final PacketRouter sender;

	public PacketSender(VaporClient client) {
		List handlers = new ArrayList();
		handlers.add(new ServerInfoRequestHandler(this, EmptyListener.class));
		handlers.add(new EntityMessageHandler(this, DataPacket.class, client));
		List messageTypes = new ArrayList();
		messageTypes.add(EmptyListener.class);
		messageTypes.add(DataPacket.class);
		sender = new PacketRouter(handlers, messageTypes, new MessageExceptionLogger());
	}

	/**
	 * The connection to register under SERVER_INFO.
	 */
	public Connection getFilter() {
		return sender.getProtocol();
	}

	public void setListener(InfoProvider provider) {
		listener = provider;
	}

	public void addListener(InfoProvider provider) {
		setListener(provider);
	}

	/**
	 * Asks the game server at this address for its info.
	 */
	public void requestInfo(HostAddress server) {
		try {
			sender.send(DeliveryMode.GUARANTEED, server, new EmptyListener());
		} catch (IOException e) {
			LOGGER.error(e, e);
		}
	}
}
