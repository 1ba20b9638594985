package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Test > Run in the map editor (E20), below the GL layer: GlContextSwitcher starts a LAN server
 * on the level file and a client whose config names that server and the level file. Such a
 * client joins at start, with no account login; every other client start drops a configured
 * server and goes through the main menu and the account login.
 */
public class MapTestPlayTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GameServer2 server;
	private AltitudeGame client;

	@After
	public void stop() {
		if (client != null && client.getConnection() != null) {
			client.getConnection().close();
		}
		if (server != null) {
			server.dispose();
		}
	}

	private static int freePort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static HostAddress localhost(int port) {
		return new HostAddress(HostAddress.LOCALHOST, port);
	}

	/** The client config GlContextSwitcher.createGameContext makes. */
	private static SettingsBundle testPlayOptions(int serverPort, LevelSource level) {
		SettingsBundle options = new SettingsBundle();
		options.getAdvanced().setServerAddress(localhost(serverPort));
		options.getAdvanced().setMapSource(level);
		return options;
	}

	/**
	 * AltitudeGame.initialize's first step for a game with a display; the constructor's console
	 * commands need a display, so the game is made without it.
	 */
	private static void prepareGameState(SettingsBundle options) throws Exception {
		Class unsafeClass = Class.forName("sun.misc.Unsafe");
		Field field = unsafeClass.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		AltitudeGame game = (AltitudeGame) unsafeClass.getMethod("allocateInstance", Class.class)
				.invoke(field.get(null), AltitudeGame.class);
		game.options = options;
		Method prepare = AltitudeGame.class.getDeclaredMethod("prepareGameState");
		prepare.setAccessible(true);
		prepare.invoke(game);
	}

	/**
	 * The game's layers find what to draw by each actor's collide (AbstractLayer.advance); a piece
	 * of geometry answers it with its own rule, which records the view it draws its textures in
	 * and leaves out a piece that is not drawn ("collidable" off).
	 */
	@Test
	public void theViewReachesEachGeometrysOwnVisibilityRule() {
		List points = new ArrayList();
		points.add(new ColoredPoint(0, 0, Color2.RED));
		points.add(new ColoredPoint(100, 0, Color2.RED));
		points.add(new ColoredPoint(100, 100, Color2.RED));
		TileMapRenderer shown = new TileMapRenderer();
		shown.loadModel(new TypedList(points));
		TileMapRenderer hidden = new TileMapRenderer();
		hidden.loadModel(new TypedList(points));
		hidden.setClickable(false);
		final List found = new ArrayList();
		IndexedCallback collector = new IndexedCallback() {
			public void invoke(TimeListener item, int layer) {
				found.add(item);
			}
		};
		Actor[] actors = { shown, hidden };
		for (int i = 0; i < actors.length; i++)
			actors[i].collide(new Rect(-50, -50, 50, 50), collector);
		assertTrue(found.contains(shown));
		assertFalse(found.contains(hidden));
	}

	@Test
	public void onlyATestPlayClientKeepsItsServerAddressToJoinAtStart() throws Exception {
		SettingsBundle testPlay = testPlayOptions(31000, new LevelSource());
		prepareGameState(testPlay);
		assertEquals(localhost(31000), testPlay.getAdvanced().getHostAddress());

		SettingsBundle normal = testPlayOptions(31000, null);
		prepareGameState(normal);
		assertNull("a normal start opens the main menu and the login", normal.getAdvanced().getHostAddress());
	}

	@Test(timeout = 30000)
	public void testPlayClientJoinsTheLocalServerWithoutAnAccountAndKnowsItself() throws Exception {
		Path shipped = new File("game/__edit_resources").toPath();
		Path sources = tmp.newFolder("__edit_resources").toPath();
		for (Path p : (Iterable<Path>) Files.walk(shipped)::iterator) {
			Path to = sources.resolve(shipped.relativize(p).toString());
			if (Files.isDirectory(p))
				Files.createDirectories(to);
			else
				Files.copy(p, to);
		}
		ResourceManager resources = new ResourceManager(sources.toFile(), tmp.newFolder("resources"), false);
		resources.refreshResources();
		resources.finishLoad();
		resources.getMetaStage().setEnabled(false);
		File levelFile = new File(tmp.newFolder("tbd_small"), "_test.tmp");
		Files.copy(new File("game/editor/maps/tbd_small/tbd_small.alte").toPath(), levelFile.toPath());
		LevelSource level = new LevelSource();
		level.setFile(levelFile);

		// the server GlContextSwitcher.createServerContext makes
		ServerConfig config = new ServerConfig((UpdateInfo) null);
		config.getServer().getAdvanced().setResources(resources);
		config.setPort(freePort());
		config.setLanServer(true);
		config.getServer().getAdvanced().setMapSource(level);
		config.setMapList(CollectionUtils.listOf("test"));
		config.setMapRotationList(CollectionUtils.listOf("test"));
		server = new GameServer2(config);
		server.launch(null);

		SettingsBundle options = testPlayOptions(config.getPort(), level);
		options.getAdvanced().setResources(resources);
		options.getGraphics().setPort(freePort());
		// no display here: an offline game runs the same start without windows
		Field offline = AdvancedSettings.class.getDeclaredField("offline");
		offline.setAccessible(true);
		offline.setBoolean(options.getAdvanced(), true);
		client = new AltitudeGame(options);
		client.initialize();

		ChatPanel2 world = client.getGameState().getStateManager();
		for (int i = 0; i < 300 && (world.getCurrentScreen() == null || world.getPlayerId() < 0); i++) {
			server.update(33.34f);
			client.update(33.34f);
			Thread.sleep(1);
		}
		assertNotNull("the level is in play", world.getCurrentScreen());
		assertTrue("the client knows its own player", world.getPlayerId() >= 0);
		assertNull("no account login", client.getSession());
		ClientSession session = server.getPlayerHandler().getSession(localhost(options.getGraphics().getPort()));
		assertEquals(PlayerSlot.NIL_UUID, session.getConnection().getVaporId());
		assertEquals(session.getPlayerId(), world.getPlayerId());
	}
}
