package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The SERVER_LIST service: fetches the list of public game servers, then pings each server and asks
 * it for its info, and shows every answer in the registered server-list panels. A game server
 * registers itself in the list through send.
 */
public class ServerListHandler extends Connection implements ConnectionListener2 {
	private static final Logger log = Logger.getLogger(ServerListHandler.class);

	/**
	 * The game id, as in validation requests.
	 */
	private static final int GAME_ID = 1;

	/**
	 * While refreshing, known servers are asked again this often.
	 */
	private static final float REQUERY_MILLIS = 10000f;

	private final PacketSender serverInfo;
	private final PingManager ping;
	private ServerList servers;

	private final List listeners = new ArrayList();
	private final List panels = new ArrayList();

	/**
	 * Known game servers by address.
	 */
	private final Map entries = new HashMap();

	private boolean refreshing;
	private float sinceQuery;

	public ServerListHandler(PacketSender serverInfo, PingManager ping) {
		this.serverInfo = serverInfo;
		this.ping = ping;
	}

	public void setServers(ServerList servers) {
		this.servers = servers;
	}

	public void addListener(ServerListListener listener) {
		removeListener(listener);
		listeners.add(listener);
	}

	public void removeListener(ServerListListener listener) {
		listeners.remove(listener);
	}

	public void register(ServerListPanel panel) {
		if (!panels.contains(panel)) {
			panels.add(panel);
		}
	}

	public void unregister(ServerListPanel panel) {
		panels.remove(panel);
	}

	/**
	 * Asks the service for the list of game servers; kind tells which list.
	 */
	public void refresh(int kind) {
		if (servers == null || servers.getServer() == null) {
			log.warn("Cannot get the server list: not connected to Vapor");
			return;
		}
		refreshing = true;
		sinceQuery = 0f;
		MessageDispatcher.sendServerListRequest(this, servers.getServer(), new IntPair(GAME_ID, kind));
	}

	/**
	 * Stops asking the known servers again.
	 */
	public void stopRefresh() {
		refreshing = false;
	}

	/**
	 * Registers a game server in the public list.
	 */
	public void send(LoadRequest server) {
		if (servers == null || servers.getServer() == null) {
			throw new ServerException("Cannot register in the server list: not connected to Vapor");
		}
		MessageDispatcher.sendServerListAdd(this, servers.getServer(), server);
		for (int i = 0; i < listeners.size(); i++) {
			((ServerListListener) listeners.get(i)).onSent(server);
		}
	}

	/**
	 * Takes a game server's info answer. The address names the entry; a server not listed yet is
	 * added.
	 */
	public synchronized void submit(LoadRequest info) {
		LoadRequest entry = (LoadRequest) entries.get(info.getAddress());
		if (entry != null) {
			info.setPing(entry.getPing());
		}
		entries.put(info.getAddress(), info);
		show(info);
	}

	public void update(float millis) {
		if (!refreshing || panels.isEmpty()) {
			return;
		}
		sinceQuery += millis;
		if (sinceQuery >= REQUERY_MILLIS) {
			sinceQuery = 0f;
			List known;
			synchronized (this) {
				known = new ArrayList(entries.keySet());
			}
			for (Iterator i = known.iterator(); i.hasNext();) {
				query((HostAddress) i.next());
			}
		}
	}

	public void receive(HostAddress address, BitInputStream packet) {
		MessageDispatcher.readAndDispatch(this, address, packet);
	}

	public void onOpen(HostAddress host, BitInputStream stream) {
	}

	public void onClose(HostAddress host, BitInputStream stream, PlayerInfo response) {
		for (int i = 0; i < listeners.size(); i++) {
			((ServerListListener) listeners.get(i)).onNewGameResponse(response);
		}
	}

	public void onData(HostAddress host, BitInputStream stream, byte commandByte, CommandType command) {
		log.error("Got invalid server list command " + commandByte + " (" + command + ") from " + host);
	}

	public void onError(HostAddress host, BitInputStream stream, CommandType command, Exception error) {
		log.error("Corrupt " + command + " from " + host);
		log.error(error, error);
	}

	public void onMessage(HostAddress host, BitInputStream stream, ServerListResponse response) {
		for (Iterator i = response.getServers().iterator(); i.hasNext();) {
			LoadRequest server = (LoadRequest) i.next();
			if (server.getAddress() == null) {
				continue;
			}
			synchronized (this) {
				if (!entries.containsKey(server.getAddress())) {
					entries.put(server.getAddress(), server);
				}
			}
			query(server.getAddress());
		}
		for (int i = 0; i < listeners.size(); i++) {
			((ServerListListener) listeners.get(i)).onAck(response);
		}
	}

	/**
	 * Pings a game server and asks it for its info.
	 */
	private void query(final HostAddress address) {
		ping.sendPing(address, new DoubleCallback() {
			public void accept(double millis) {
				onPing(address, (int) millis);
			}
		});
		serverInfo.requestInfo(address);
	}

	private void onPing(HostAddress address, int millis) {
		LoadRequest entry;
		synchronized (this) {
			entry = (LoadRequest) entries.get(address);
			if (entry == null) {
				return;
			}
			entry.setPing(millis);
		}
		show(entry);
	}

	private void show(LoadRequest server) {
		for (int i = 0; i < panels.size(); i++) {
			((ServerListPanel) panels.get(i)).updateServer(server);
		}
	}
}
