/*
 * End-to-end checks of the dedicated server, run as a separate java process from the test's own
 * class path. It runs in a temporary working folder, and its output goes to out.txt there. One
 * test only reads the shipped default config, and one checks the exit codes for a missing and a
 * malformed config. The long test writes a LAN config on a free UDP port and waits for the
 * server's log to report it running. It then drives a client dispatcher through join, ping, map
 * download, load report and a join with another version. Packets move on the client side only
 * inside pump, so every wait loop calls it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dedicated server as its users run it (S1, S4, S5, S12): `em.entry.Start server [config]` in
 * its own JVM and working folder, with a client made of the project's own network classes
 * (MessageDispatcher3, the JOIN/LOAD packets of ClientLoginHandler, DownloadManager, PingManager)
 * talking to it over loopback UDP.
 */
public class DedicatedServerTest {
	/**
	 * A fresh working folder for each test. The server process runs with it as its current
	 * directory, so relative paths in its arguments resolve there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set only by the test that starts a long-running server; the exit-code test waits on its own
	 * processes instead.
	 */
	private Process server;
	private MessageDispatcher3 client;

	/**
	 * Closes the client first, then kills the server and waits for the process to end, so no
	 * server outlives its test.
	 */
	@After
	public void stop() throws Exception {
		if (client != null) {
			client.close();
		}
		if (server != null) {
			server.destroy();
			server.waitFor();
		}
	}

	/**
	 * Launches the same java binary and class path as the test JVM, so the server runs the code
	 * under test. Arguments after "server" are passed through, and the first one is the config
	 * path relative to dir.
	 */
	private Process start(File dir, String... args) throws Exception {
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("em.entry.Start");
		command.add("server");
		for (int i = 0; i < args.length; i++) {
			command.add(args[i]);
		}
		// stderr is merged into stdout and both go to out.txt, so the server's messages stay in
		// the test folder instead of filling a pipe that nobody reads.
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		builder.redirectOutput(new File(dir, "out.txt"));
		return builder.start();
	}

	/**
	 * Binds port 0 so the OS picks a free UDP port, then releases it; nothing reserves the port
	 * after close.
	 */
	private static int freePort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	@Test
	public void shippedConfigNamesShippedMaps() throws Exception {
		// The paths are relative to the test JVM's working directory.
		ServerConfig config = (ServerConfig) XmlUtil.load(new File("game/servers/default_server.xml"),
				new ServerConfigSerializer(null, new VoteCommandRegistry(null)));
		assertFalse(config.getMapRotationList().isEmpty());
		for (int i = 0; i < config.getMapRotationList().size(); i++) {
			// Each rotation name must match a .altx archive in game/maps.
			assertTrue(new File("game/maps", config.getMapRotationList().get(i) + ".altx").isFile());
		}
	}

	@Test
	public void missingConfigExitsWith1AndBrokenConfigWith2() throws Exception {
		File dir = tmp.getRoot();
		// A config that does not exist: the process must exit on its own with status 1, so waitFor
		// returns without the test killing it.
		assertEquals(1, start(dir, "missing.xml").waitFor());
		// XML cut off inside an attribute must give status 2, which tells a parse failure apart
		// from a missing file.
		Files.write(new File(dir, "broken.xml").toPath(), "<ServerLauncherConfig port=".getBytes(StandardCharsets.UTF_8));
		assertEquals(2, start(dir, "broken.xml").waitFor());
	}

	/**
	 * The 30-second timeout bounds the wait loops below, none of which has a limit of its own.
	 */
	@Test(timeout = 30000)
	public void acceptsJoinSendsTheMapAndRefusesAnotherVersion() throws Exception {
		File dir = tmp.getRoot();
		new File(dir, "maps").mkdirs();
		new File(dir, "servers").mkdirs();
		File map = new File(dir, "maps/ffa_small.altx");
		// The map is copied into the server's maps folder under the name the rotation uses.
		Files.copy(new File("game/maps/ffa_small.altx").toPath(), map.toPath());
		// the game's resources (the map's powerups are built from them)
		Files.createSymbolicLink(new File(dir, "__edit_resources").toPath(), new File("game/__edit_resources").getAbsoluteFile().toPath());
		int port = freePort();
		ServerConfig config = new ServerConfig(null);
		config.setPort(port);
		config.setLanServer(true);
		// There is a single map in the rotation, so the LOAD reply must name ffa_small.
		config.setMapRotationList(CollectionUtils.listOf(new String[] { "ffa_small" }));
		XmlUtil.save(new File(dir, "servers/test.xml"), config, new ServerConfigSerializer(null, null));
		server = start(dir, "servers/test.xml");
		// The server writes its log next to its config, named after it with a .log ending.
		File log = new File(dir, "servers/test.log");
		// Blocks until the log says the server is running, failing at once if the process has
		// died.
		waitForLog(log, "Server running");
		String text = read(log);
		assertTrue(text.contains("Port=" + port));
		assertTrue(text.contains("Map=ffa_small"));

		HostAddress address = new HostAddress("localhost", port);
		int clientPort = freePort();
		// The client binds its own free port, and join puts that same port into the joining
		// player's address.
		client = new MessageDispatcher3(clientPort, true, true, null, null);
		LoginReplies login = new LoginReplies();
		DownloadManager downloads = new DownloadManager();
		// An array, so the anonymous callback can store the result; -1 means no reply yet.
		final double[] ping = { -1 };
		PingManager pings = new PingManager();
		// Routing headers 70, 72 and 73 hand incoming packets to the login, download and ping
		// handlers.
		client.register((byte) 70, login);
		client.register((byte) 72, downloads);
		client.register((byte) 73, pings);

		// a player of this machine with the server's version joins at once and is told the map
		join(login, address, clientPort, Version.ZERO.toString());
		pings.sendPing(address, new DoubleCallback() {
			public void accept(double value) {
				ping[0] = value;
			}
		});
		// Loops until the LOAD reply has named the map and a ping time has come back. checkPings
		// runs on each pass alongside pump.
		while (login.map == null || ping[0] < 0) {
			pump(downloads);
			pings.checkPings();
		}
		assertTrue(login.joined);
		assertTrue(ping[0] < 999);
		assertEquals("ffa_small.altx", login.map.getPath());

		// the map download, checked against the size and CRC the LOAD packet named
		File copy = new File(tmp.newFolder("client"), "ffa_small.altx");
		downloads.reset();
		downloads.start(login.map, address, copy);
		// tick inside pump advances the download, so the loop keeps pumping until it is complete.
		while (!downloads.isComplete()) {
			pump(downloads);
		}
		// A byte-for-byte comparison with the file the server serves.
		assertArrayEquals(Files.readAllBytes(map.toPath()), Files.readAllBytes(copy.toPath()));

		// the client reports the map loaded and gets world updates from then on
		ExposedByteStream loaded = ClientLoginHandler.createPacket(PacketType.LOAD);
		ArchiveEntry.CODEC.write(login.map, loaded);
		login.send(address, DeliveryMode.GUARANTEED_ORDER, loaded);
		// Waits on the server's log rather than on a reply, since the log line is what shows the
		// load was taken.
		while (!read(log).contains("loaded ffa_small.altx")) {
			pump(downloads);
		}

		// another version is refused with the reason
		join(login, address, clientPort, "9.9.9");
		// The refusal arrives as a JOIN reply with false and a reason string, and that reason must
		// quote the version that was sent.
		while (login.refusal == null) {
			pump(downloads);
		}
		assertFalse(login.joined);
		assertTrue(login.refusal.contains("9.9.9"));
	}

	/**
	 * Builds a logged-in session with random ids, the nickname "tester" and this client's address.
	 * It then sends a JOIN packet: the version string first, then the serialized profile, with
	 * guaranteed ordered delivery.
	 */
	private void join(LoginReplies login, HostAddress server, int clientPort, String version) throws Exception {
		SessionClient player = new SessionClient();
		player.setVaporId(UUID.randomUUID());
		player.setSessionId(UUID.randomUUID());
		player.setNickName("tester");
		player.setAddress(new HostAddress("localhost", clientPort));
		player.setLoggedIn(true);
		ExposedByteStream packet = ClientLoginHandler.createPacket(PacketType.JOIN);
		packet.writeString(version);
		VaporProfile.SERIALIZER.write(player, packet);
		login.send(server, DeliveryMode.GUARANTEED_ORDER, packet);
	}

	/**
	 * One client pass: handle incoming packets (which fills LoginReplies and feeds downloads),
	 * advance the download and send queued packets. It then sleeps 10 ms so the wait loops do not
	 * spin.
	 */
	private void pump(DownloadManager downloads) throws Exception {
		client.flushIncoming();
		downloads.tick();
		client.flushOutgoing();
		Thread.sleep(10);
	}

	/**
	 * Polls every 50 ms and checks that the process is still alive each time, so a server that
	 * exits early fails at once instead of running into the test timeout.
	 */
	private void waitForLog(File log, String line) throws Exception {
		while (!log.isFile() || !read(log).contains(line)) {
			assertTrue("server ended early", server.isAlive());
			Thread.sleep(50);
		}
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The client's end of routing header 70: what the server answered. */
	static class LoginReplies extends Connection {
		/**
		 * Overwritten on each JOIN reply. refusal stays null until a refusal arrives and keeps
		 * that reason afterwards.
		 */
		boolean joined;
		String refusal;
		ArchiveEntry map;

		/**
		 * Reads the packet state first. A JOIN reply carries an accepted flag and, only when
		 * refused, a reason string. A LOAD reply has 2 bits ahead of the archive entry, which this
		 * reader skips.
		 */
		public void receive(HostAddress address, BitInputStream packet) {
			PacketType type = ClientLoginHandler.readState(packet);
			if (type == PacketType.JOIN) {
				joined = packet.readBoolean();
				if (!joined) {
					refusal = packet.readString();
				}
			} else if (type == PacketType.LOAD) {
				packet.readBits(2);
				map = (ArchiveEntry) ArchiveEntry.CODEC.read(packet);
			}
		}
	}
}
