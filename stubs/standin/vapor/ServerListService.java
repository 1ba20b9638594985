/*
 * Stand-in for the account service ("vapor"): the public server list. On the SERVER_LIST header
 * (the server side of MessageDispatcher's helpers and ServerListHandler) a logged-in game server
 * registers with SERVER_LIST_ADD_REQUEST (its account's name and private session id as token) and
 * gets a registration id back (SERVER_LIST_ADD_RESPONSE); clients ask SERVER_LIST_REQUEST and get
 * every registered server that has said hello (SERVER_LIST_RESPONSE). On the SERVER_LIST_HANDLER
 * header (see GameServerHandler) the game server says hello with that id from its game port, and
 * the answer tells it the address it is seen at; its keep-alives keep it listed.
 */
package standin.vapor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.CommandType;
import unnamed.ExposedByteStream;
import unnamed.HostAddress;
import unnamed.IntPair;
import unnamed.LoadRequest;
import unnamed.PlayerInfo;
import unnamed.ServerListResponse;

class ServerListService extends UdpService {
	private static final Logger log = Logger.getLogger(ServerListService.class);

	/** A registered server that sends no keep-alive (every 4 minutes) for this long is dropped. */
	static final long REGISTRATION_TIMEOUT_MILLIS = 10 * 60 * 1000L;

	/** One registered game server. */
	static class Registration {
		final UUID id = UUID.randomUUID();
		final Session session;
		final LoadRequest entry;
		/** Set by the hello: the game server's address as the service sees it. */
		HostAddress address;
		long lastSeen = System.currentTimeMillis();

		Registration(Session session, LoadRequest entry) {
			this.session = session;
			this.entry = entry;
		}
	}

	private final Map registrations = new LinkedHashMap();

	ServerListService(VaporStandIn service) {
		super(service);
	}

	protected void handle(HostAddress address, BitInputStream packet) throws Exception {
		int command = readCommand(packet);
		if (command < 0 || command >= CommandType.values().length) {
			log.warn("Invalid server list command " + command + " from " + address);
			return;
		}
		store.getSessionAt(address);
		switch (CommandType.values()[command]) {
			case SERVER_LIST_REQUEST:
				list(address, (IntPair) IntPair.CODEC.read(packet));
				break;
			case SERVER_LIST_ADD_REQUEST:
				add(address, (LoadRequest) LoadRequest.CODEC.read(packet));
				break;
			default:
				log.warn("Unexpected server list command " + CommandType.values()[command] + " from " + address);
		}
	}

	private void list(HostAddress address, IntPair request) {
		List servers = new ArrayList();
		synchronized (store) {
			if (request.getFirst() == VaporStandIn.GAME_ID) {
				for (Iterator i = registrations.values().iterator(); i.hasNext();) {
					Registration r = (Registration) i.next();
					if (r.address != null) {
						servers.add(r.entry.clone());
					}
				}
			}
		}
		log.info("Server list for " + address + " (game " + request.getFirst() + ", kind " + request.getSecond()
				+ "): " + servers.size() + " servers");
		ServerListResponse response = new ServerListResponse();
		response.setServers(servers);
		ExposedByteStream out = command(CommandType.SERVER_LIST_RESPONSE);
		ServerListResponse.CODEC.write(response, out);
		reply(address, out);
	}

	private void add(HostAddress address, LoadRequest request) {
		PlayerInfo answer = new PlayerInfo();
		synchronized (store) {
			Session session = null;
			Account account = store.findByEmail(request.getUsername());
			if (account != null) {
				session = store.getSessionOf(account.vaporId);
			}
			if (session == null || !session.isUdpLoggedIn()
					|| !String.valueOf(session.privateSessionId).equals(request.getToken())) {
				answer.setActive(true);
				answer.setName("This server's account is not logged in.");
			} else {
				removeFor(session);
				LoadRequest entry = request.clone();
				// The token is the account's private session id: it is never shown to anyone.
				entry.setToken(null);
				entry.setUsername(null);
				entry.setGameId(VaporStandIn.GAME_ID);
				if (entry.getName() == null) {
					entry.setName(account.nickname);
				}
				Registration registration = new Registration(session, entry);
				registrations.put(registration.id, registration);
				answer.setActive(false);
				answer.setReady(true);
				answer.setName("Registered.");
				answer.setId(registration.id);
				log.info("Game server of " + account.email + " registered as " + registration.id);
			}
		}
		ExposedByteStream out = command(CommandType.SERVER_LIST_ADD_RESPONSE);
		PlayerInfo.TYPE_SERIALIZER.write(answer, out);
		reply(address, out);
	}

	/** The hello: the registration now has the address the server was seen at. */
	Registration hello(UUID id, HostAddress address) {
		synchronized (store) {
			Registration r = id == null ? null : (Registration) registrations.get(id);
			if (r != null) {
				r.address = address;
				r.entry.setAddress(address);
				r.lastSeen = System.currentTimeMillis();
				log.info("Game server " + id + " is at " + address);
			}
			return r;
		}
	}

	Registration keepAlive(HostAddress address) {
		synchronized (store) {
			for (Iterator i = registrations.values().iterator(); i.hasNext();) {
				Registration r = (Registration) i.next();
				if (address.equals(r.address)) {
					r.lastSeen = System.currentTimeMillis();
					return r;
				}
			}
			return null;
		}
	}

	/** Drops the registrations of a session that ended. */
	void removeFor(Session session) {
		synchronized (store) {
			for (Iterator i = registrations.values().iterator(); i.hasNext();) {
				Registration r = (Registration) i.next();
				if (r.session == session) {
					log.info("Game server " + r.id + " left the list");
					i.remove();
				}
			}
		}
	}

	void expire(long now) {
		synchronized (store) {
			for (Iterator i = registrations.values().iterator(); i.hasNext();) {
				Registration r = (Registration) i.next();
				if (now - r.lastSeen > REGISTRATION_TIMEOUT_MILLIS) {
					log.info("Game server " + r.id + " sent no keep-alive and left the list");
					i.remove();
				}
			}
		}
	}
}
