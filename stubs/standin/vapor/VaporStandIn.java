/*
 * Stand-in for the account service ("vapor"), which cannot be had here: a plain sign-in service
 * that lets the game client and the dedicated server run. It speaks the project's own protocol on
 * the project's own classes (MessageDispatcher3, Connection, BitInputStream/BitOutputStream,
 * CommandType and the request and response codecs), so both ends agree by construction.
 *
 *   TLS on VaporClient.serverPort (TCP): login, accounts, password reset, key registration, reports
 *   UDP on VaporClient.serverPort: authentication, validation, friends, server list, game-server
 *       registration, firewall check (answered from a second socket), game storage
 *   UDP on VaporClient.serverPort + 10: version check
 *
 * The licence check stays in force: every validation says the account does not own the game, and
 * every game key and free (beta) key request is refused.
 *
 * Start: java standin.vapor.VaporStandIn <working folder> <served version> [port]
 * The port (default VaporClient.serverPort) is the TLS and UDP port; the version check listens on
 * port + 10. A client reaches another port through VaporClient's HostAddress constructor.
 * The working folder is the client's working folder: the trust store the client loads is written
 * to <folder>/vapor/VaporClientTrust.jks; the stand-in keeps its keys, accounts, reports and the
 * password-change mails it would send in <folder>/vapor-standin/. The client reaches the stand-in
 * by the name VaporClient.serverHost, which a run points at this machine (an /etc/hosts line
 * "127.0.0.1 vapor.game-server.example").
 */
package standin.vapor;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import unnamed.BitInputStream;
import unnamed.ExposedByteStream;
import unnamed.MessageDispatcher3;
import unnamed.ServerInfo;
import unnamed.ServerStage;
import unnamed.StringCodec;
import unnamed.VaporClient;
import unnamed.Version;

public class VaporStandIn {
	private static final Logger log = Logger.getLogger(VaporStandIn.class);

	/** The one game this service knows (the id the client sends in every game request). */
	static final int GAME_ID = 1;
	/** The name the client shows for that game (e.g. "Please enter your 'Altitude' game key"). */
	static final String GAME_NAME = "Altitude";

	private final File privateDir;
	private final AccountStore store;
	private final ReportStore reports;
	private final KeyMaterial keys;
	private AuthService auth;
	private FriendService friends;
	private ServerListService serverList;
	private MessageDispatcher3 dispatcher;
	private MessageDispatcher3 versionDispatcher;
	private MessageDispatcher3 firewallDispatcher;
	private TlsCommandServer tls;
	/** The games this service knows, as the login answer lists them (ServerInfo). */
	private List gameInfos;

	public static void main(String[] args) throws Exception {
		if (args.length != 2 && args.length != 3) {
			System.err.println("usage: java standin.vapor.VaporStandIn <working folder> <served version> [port]");
			System.exit(2);
		}
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
		}
		VaporStandIn service = new VaporStandIn(new File(args[0]));
		service.start(Version.parse(args[1]).toString(),
				args.length == 3 ? Integer.parseInt(args[2]) : VaporClient.serverPort);
		final VaporStandIn stopping = service;
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				stopping.close();
			}
		});
		service.runHousekeeping();
	}

	public VaporStandIn(File workDir) throws Exception {
		workDir.mkdirs();
		privateDir = new File(workDir, "vapor-standin");
		store = new AccountStore(new File(privateDir, "accounts"));
		reports = new ReportStore(new File(privateDir, "reports"));
		keys = new KeyMaterial(privateDir);
		File trust = keys.writeTrustStore(workDir);
		log.info("Client trust store written to " + trust.getAbsolutePath());
	}

	/** Listens on port (TLS and UDP) and port + 10 (version check). */
	public void start(String version, int port) throws Exception {
		gameInfos = new ArrayList();
		gameInfos.add(gameInfo(GAME_ID, GAME_NAME, version));
		dispatcher = new MessageDispatcher3(port, false, false, null, null);
		versionDispatcher = new MessageDispatcher3(port + 10, false, false, null, null);
		firewallDispatcher = new MessageDispatcher3(0, false, false, null, null);

		auth = new AuthService(this);
		friends = new FriendService(this);
		serverList = new ServerListService(this);
		FirewallService.Responder firewallResponder = new FirewallService.Responder(this);

		dispatcher.register((byte) ServerStage.FRIEND.ordinal(), friends);
		dispatcher.register((byte) ServerStage.AUTHENTICATION.ordinal(), auth);
		dispatcher.register((byte) ServerStage.VALIDATION.ordinal(), new ValidationService(this, keys.getValidationKey()));
		dispatcher.register((byte) ServerStage.SERVER_LIST.ordinal(), serverList);
		dispatcher.register((byte) ServerStage.SERVER_LIST_HANDLER.ordinal(), new GameServerHandler(this, serverList));
		dispatcher.register((byte) ServerStage.FIREWALL_CHECKER.ordinal(), new FirewallService(this, firewallResponder));
		dispatcher.register((byte) ServerStage.GAME_STORAGE.ordinal(), new StorageService(this));
		versionDispatcher.register((byte) ServerStage.VERSIONING.ordinal(), new VersionService(this, version));
		firewallDispatcher.register((byte) ServerStage.FIREWALL_CHECKER.ordinal(), firewallResponder);

		tls = new TlsCommandServer(this, keys.createServerSocketFactory(), keys.getServerKey(), port, port);
		tls.start();
		log.info("Account service stand-in for " + VaporClient.serverHost + ": TLS and UDP on port " + port
				+ ", version check on UDP port " + (port + 10) + ", serving version " + version);
	}

	/** Ends silent sessions and unlisted game servers, for as long as the process runs. */
	private void runHousekeeping() throws InterruptedException {
		while (true) {
			Thread.sleep(10 * 1000L);
			long now = System.currentTimeMillis();
			List expired = store.findExpired(now);
			for (Iterator i = expired.iterator(); i.hasNext();) {
				Session s = (Session) i.next();
				log.info("Session of " + s.account.email + " timed out");
				endSession(s, "Your session with the login server has timed out. Please log in again.");
			}
			serverList.expire(now);
		}
	}

	/**
	 * Ends a session: it is forgotten, its game server leaves the list and its friends hear it is
	 * offline. With a reason, the client is told (DISCONNECTED).
	 */
	void endSession(Session session, String reason) {
		synchronized (store) {
			if (store.getSession(session.sessionId) != session) {
				return;
			}
			store.endSession(session);
		}
		if (reason != null) {
			auth.sendDisconnected(session, reason);
		}
		serverList.removeFor(session);
		if (session.confirmed) {
			friends.offline(session);
		}
	}

	public void close() {
		try {
			if (tls != null) {
				tls.close();
			}
		} catch (Exception e) {
			log.error(e, e);
		}
		if (dispatcher != null) {
			dispatcher.close();
		}
		if (versionDispatcher != null) {
			versionDispatcher.close();
		}
		if (firewallDispatcher != null) {
			firewallDispatcher.close();
		}
	}

	/**
	 * ServerInfo is read-only on the client (it only ever reads one), so the entry is built the
	 * way the client reads it: through its codec.
	 */
	private static ServerInfo gameInfo(int gameId, String name, String version) {
		ExposedByteStream out = new ExposedByteStream();
		out.writeUnsignedBits(16, gameId);
		StringCodec.dataCodec.write(name, out);
		StringCodec.dataCodec.write(version, out);
		out.padToByte();
		return (ServerInfo) ServerInfo.INFO_CODEC.read(new BitInputStream(out.toByteArray()));
	}

	List getGameInfos() {
		return gameInfos;
	}

	AccountStore getStore() {
		return store;
	}

	ReportStore getReports() {
		return reports;
	}

	FriendService getFriends() {
		return friends;
	}

	File getMailDir() {
		return new File(privateDir, "mail");
	}

	List sessionsFrom(InetAddress host) {
		return store.sessionsFrom(host);
	}

	List allAccounts() {
		return store.allAccounts();
	}
}
