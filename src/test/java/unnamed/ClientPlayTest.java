package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Playing on a server from the game client, below the GL layer (C8, C9, C10, C13, C15, C16, C17): a LAN
 * GameServer2 and client AltitudeGames in this JVM on free loopback ports, driven pass by pass.
 * A client here has no display (offline: no windows, no textures, every plane unlocked) and
 * joins the way ServerConnection3 joins. Its account session is the one a successful login
 * leaves; the licence check is not involved (joining a server doesn't ask it). The maps are the
 * shipped ones, played as level files on both ends.
 */
public class ClientPlayTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ResourceManager resources;
	private static File ffaMap;
	private static File tutorialMap;
	private static File tbdMap;
	/** VaporClient needs the account service's trust store in place. */
	private static AccountServiceFixture accounts;

	private GameServer2 server;
	private final List clients = new ArrayList();

	@BeforeClass
	public static void setUp() throws Exception {
		resources = new ResourceManager(new File("game/__edit_resources"), tmp.newFolder("resources"), false);
		resources.refreshResources();
		resources.finishLoad();
		resources.getMetaStage().setEnabled(false);
		ffaMap = unpack("ffa_small");
		tutorialMap = unpack("tutorial");
		tbdMap = unpack("tbd_small");
		accounts = new AccountServiceFixture();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		accounts.stop();
	}

	private static File unpack(String name) throws Exception {
		File dir = tmp.newFolder(name);
		ArchiveUtil.extract(new File("game/maps", name + ".altx"), dir);
		return new File(dir, name + ".alte");
	}

	@After
	public void stop() {
		for (Iterator i = clients.iterator(); i.hasNext();) {
			AltitudeGame client = (AltitudeGame) i.next();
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

	private static LevelSource level(File map) {
		LevelSource level = new LevelSource();
		level.setFile(map);
		return level;
	}

	private static ServerConfig config(String map) throws Exception {
		ServerConfig config = new ServerConfig(null);
		config.setPort(freePort());
		config.setLanServer(true);
		config.setMapRotationList(CollectionUtils.listOf(new Object[] { map }));
		config.getServer().getAdvanced().setResources(resources);
		config.getServer().getAdvanced().setMapSource(level(map.equals("tutorial") ? tutorialMap : map.equals("tbd_small") ? tbdMap : ffaMap));
		return config;
	}

	private void launch(ServerConfig config) {
		server = new GameServer2(config);
		server.launch(null);
	}

	/** A client as the game makes it, without a display, logged in to its account. */
	private AltitudeGame client(String nickName, File map) throws Exception {
		SettingsBundle options = new SettingsBundle();
		AdvancedSettings advanced = options.getAdvanced();
		advanced.setHeadless(false);
		advanced.setResources(resources);
		advanced.setMapSource(level(map));
		Field offline = AdvancedSettings.class.getDeclaredField("offline");
		offline.setAccessible(true);
		offline.setBoolean(advanced, true);
		options.getGraphics().setPort(freePort());
		AltitudeGame game = new AltitudeGame(options);
		game.initialize();
		clients.add(game);
		game.session = new VaporClient(game.getConnection(), new HostAddress("localhost", accounts.port));
		AccountInfo account = new AccountInfo();
		account.setVaporId(UUID.randomUUID());
		account.setSessionId(UUID.randomUUID());
		account.setNickName(nickName);
		account.setAddress(new HostAddress("localhost", game.getConnection().getFree()));
		account.setLoggedIn(true);
		LoginResult2 login = new LoginResult2();
		login.setUserInfo(account);
		login.setSuccessful(true);
		game.session.visit(login);
		return game;
	}

	private LoadRequest target() {
		LoadRequest request = new LoadRequest();
		request.setAddress(new HostAddress("localhost", server.getConfig().getPort()));
		request.setName("test");
		return request;
	}

	/** One server pass and one client update each, 30 a second of game time. */
	private void pass() throws Exception {
		server.update(33.34f);
		for (int i = 0; i < clients.size(); i++) {
			((AltitudeGame) clients.get(i)).update(33.34f);
		}
		Thread.sleep(1);
	}

	private void passUntil(Condition condition) throws Exception {
		for (int i = 0; i < 300 && !condition.holds(); i++) {
			pass();
		}
		assertTrue("not reached in 300 passes", condition.holds());
	}

	interface Condition {
		boolean holds();
	}

	private static ChatPanel2 world(AltitudeGame client) {
		return client.getGameState().getStateManager();
	}

	/** Joins the client to the server and waits until its level is in play and it knows itself. */
	private void join(final AltitudeGame client) throws Exception {
		client.getGameState().connectToServer(target());
		passUntil(new Condition() {
			public boolean holds() {
				return world(client).getCurrentScreen() != null && world(client).getPlayerId() >= 0
						&& server.getPlayerHandler().hasSession(new HostAddress("localhost", client.getConnection().getFree()));
			}
		});
	}

	/** Picks the level's first team and a plane, as the team and plane selections do. */
	private void fly(final AltitudeGame client) throws Exception {
		world(client).setTeam(world(client).getDefaultTeam());
		world(client).handleLoadout(new Loadout(PlaneType2.LOOPY, 0, 0, 0));
		passUntil(new Condition() {
			public boolean holds() {
				return serverPlane(world(client).getPlayerId()) != null;
			}
		});
	}

	private Plane serverPlane(int playerId) {
		PlayerSlot slot = server.getPlayerHandler().getWorld().getSlot(playerId);
		return slot == PlayerSlot.UNKNOWN_PLAYER ? null : slot.getSkin();
	}

	private ClientSession session(AltitudeGame client) {
		return server.getPlayerHandler().getSession(new HostAddress("localhost", client.getConnection().getFree()));
	}

	@Test(timeout = 30000)
	public void joinedPlayerFliesAPlaneTheServerAndANewcomerSee() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		Plane own = world(pilot).getPlane();
		assertNotNull(own);
		assertTrue(own.isAlive());
		assertTrue(serverPlane(world(pilot).getPlayerId()).isAlive());

		// A player who joins later is told of the players and the planes already in the game.
		final AltitudeGame newcomer = client("newcomer", ffaMap);
		join(newcomer);
		final int pilotId = world(pilot).getPlayerId();
		passUntil(new Condition() {
			public boolean holds() {
				return world(newcomer).getSlot(pilotId).getSkin() != null;
			}
		});
		assertEquals("pilot", world(newcomer).getSlot(pilotId).getProfile().getVaporProfile().getNickName());
		assertEquals(2, world(newcomer).getPlayerSlots().size());
	}

	@Test(timeout = 30000)
	public void deadPlayerRespawnsAfterTheModesDelay() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		final Plane first = world(pilot).getPlane();
		final int pilotId = world(pilot).getPlayerId();

		// The owner's plane dies of its damage; it tells the server.
		first.moved(null, 10000f, 0f);
		assertFalse(first.isAlive());
		passUntil(new Condition() {
			public boolean holds() {
				return !serverPlane(pilotId).isAlive();
			}
		});

		int delay = (int) world(pilot).getMatch().getRange();
		int waited = 0;
		while (world(pilot).getPlane() == first && waited < delay + 30) {
			pass();
			waited++;
		}
		assertTrue(world(pilot).getPlane() != first);
		assertTrue(world(pilot).isAlive());
		assertTrue("respawned after " + waited + " of " + delay + " updates", waited >= delay - 2);
		passUntil(new Condition() {
			public boolean holds() {
				return serverPlane(pilotId) != first && serverPlane(pilotId).isAlive();
			}
		});
	}

	@Test(timeout = 30000)
	public void spectatorGetsNoPlane() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame watcher = client("watcher", ffaMap);
		join(watcher);
		world(watcher).setTeam(Team.SPECTATOR);
		world(watcher).handleLoadout(new Loadout(PlaneType2.LOOPY, 0, 0, 0));
		for (int i = 0; i < 120; i++) {
			pass();
		}
		assertNull(world(watcher).getPlane());
		assertNull(serverPlane(world(watcher).getPlayerId()));
	}

	@Test(timeout = 30000)
	public void teamChatGoesOnlyToTheSendersTeam() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame red = client("red", ffaMap);
		AltitudeGame redToo = client("redToo", ffaMap);
		AltitudeGame blue = client("blue", ffaMap);
		join(red);
		join(redToo);
		join(blue);
		world(red).setTeam(Team.RED);
		world(redToo).setTeam(Team.RED);
		world(blue).setTeam(Team.BLUE);
		for (int i = 0; i < 10; i++) {
			pass();
		}
		StateSaveAction teamLine = new StateSaveAction(server.getGame(), world(red).getPlayerId(), true, "hi team");
		teamLine.setCurrent(session(red));
		StateSaveAction line = new StateSaveAction(server.getGame(), world(red).getPlayerId(), false, "hi all");
		line.setCurrent(session(red));

		assertTrue(teamLine.isNotCurrent(session(redToo)));
		assertFalse(teamLine.isNotCurrent(session(blue)));
		assertFalse(teamLine.isNotCurrent(session(red)));
		assertTrue(line.isNotCurrent(session(blue)));
		assertFalse(line.isNotCurrent(session(red)));
	}

	@Test(timeout = 30000)
	public void hostedLanServerIsJoinedAtOnce() throws Exception {
		ServerConfig config = config("ffa_small");
		server = new GameServer2(config);
		server.launch(null);
		final AltitudeGame host = client("host", ffaMap);
		host.getGameState().startServerCreation(server);
		passUntil(new Condition() {
			public boolean holds() {
				return world(host).getCurrentScreen() != null && session(host) != null;
			}
		});
	}

	@Test(timeout = 30000)
	public void consoleCommandRunsOnTheServerOnlyForAnAdmin() throws Exception {
		ServerConfig config = config("ffa_small");
		config.setRconPassword("secret");
		launch(config);
		AltitudeGame admin = client("admin", ffaMap);
		final AltitudeGame victim = client("victim", ffaMap);
		join(admin);
		join(victim);
		String kick = "kick " + world(victim).getPlayerId();

		console(admin, kick);
		for (int i = 0; i < 20; i++) {
			pass();
		}
		assertNotNull(session(victim));

		console(admin, "rconPassword secret");
		for (int i = 0; i < 20; i++) {
			pass();
		}
		console(admin, kick);
		passUntil(new Condition() {
			public boolean holds() {
				return session(victim) == null && world(victim).getCurrentScreen() == null;
			}
		});
	}

	@Test(timeout = 30000)
	public void ignoredPlayersChatIsHiddenUntilUnignored() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame speaker = client("speaker", ffaMap);
		final AltitudeGame listener = client("listener", ffaMap);
		join(speaker);
		join(listener);
		final int speakerId = world(speaker).getPlayerId();
		passUntil(new Condition() {
			public boolean holds() {
				return world(listener).getSlot(speakerId) != PlayerSlot.UNKNOWN_PLAYER;
			}
		});
		// a line of the speaker as the speaker's `say` reaches the listener's chat (StateSaveAction);
		// what the chat shows is recorded (this game has no display to show it on)
		final StringBuilder shown = new StringBuilder();
		ChatPanel2 chat = new ChatPanel2(listener.getGameState()) {
			public void postMessage(String text) {
				shown.append(text);
			}
		};
		PlayerSlot slot = world(listener).getSlot(speakerId);
		// what `ignore` and `unignore` set (through the friends window, which needs the main menu)
		UUID account = slot.getProfile().getUser().getVaporId();
		listener.getSession().getFriendService().setFriendHidden(account, true);
		chat.saveState(slot, false, "first line");
		listener.getSession().getFriendService().setFriendHidden(account, false);
		chat.saveState(slot, false, "second line");
		assertFalse(shown.toString().contains("first line"));
		assertTrue(shown.toString().contains("second line"));
	}

	/** A line typed into the client's console ("Execute"), run by the client's commands. */
	private static void console(AltitudeGame client, String line) {
		CommandInfo parsed = Command3.parseLine(client.getInputHandler(), line);
		assertNotNull(parsed.getCommand());
		parsed.getCommand().execute(new Output(), parsed.getFlags());
	}

	static class Output extends ColorLabel {
		final List lines = new ArrayList();

		public void setLabel(String text) {
			lines.add(text);
		}
	}

	@Test(timeout = 30000)
	public void leavingTheServerEndsTheSessionOnBothEnds() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		final int pilotId = world(pilot).getPlayerId();

		pilot.getGameState().disconnect(null);
		assertNull(world(pilot).getCurrentScreen());
		assertFalse(pilot.getWorldState().isActive());
		passUntil(new Condition() {
			public boolean holds() {
				return session(pilot) == null
						&& server.getPlayerHandler().getWorld().getSlot(pilotId) == PlayerSlot.UNKNOWN_PLAYER;
			}
		});

		// The same client can join again afterwards.
		join(pilot);
	}

	@Test(timeout = 30000)
	public void playerSilentForASecondOfServerPassesStaysConnected() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		// The server loops every few ms; the client stalls a second (its first window's fonts).
		for (int i = 0; i < 200; i++) {
			server.update(5);
		}
		assertNotNull(session(pilot));
	}

	@Test(timeout = 30000)
	public void killOfAnotherPlayerAddsExperienceToTheKillersProfile() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame hunter = client("hunter", ffaMap);
		AltitudeGame prey = client("prey", ffaMap);
		join(hunter);
		join(prey);
		fly(hunter);
		fly(prey);
		// The profile a login brings (this account's storage is empty: a new profile).
		hunter.setSession(hunter.getSession());
		final RenderOutput experience = hunter.getFsmContext().getStat(Stats.experienceStat);
		final int before = experience.getValue();
		final int hunterId = world(hunter).getPlayerId();

		// The server's copy of the prey's plane is shot down by the hunter's.
		serverPlane(world(prey).getPlayerId()).moved(serverPlane(hunterId), 10000f, 0f);
		passUntil(new Condition() {
			public boolean holds() {
				return experience.getValue() > before;
			}
		});
		assertEquals(10, experience.getValue() - before);
		assertEquals(Integer.valueOf(1), world(hunter).getSlot(hunterId).getInventory().kills.getValue());
	}

	@Test(timeout = 30000)
	public void tutorialLessonEndsWhenThePlaneHasTurnedLongEnough() throws Exception {
		launch(config("tutorial"));
		final AltitudeGame student = client("student", tutorialMap);
		join(student);
		assertTrue(world(student).getMatch() instanceof TutorialScreen2);
		assertTrue(server.getGame().getCurrentScene() instanceof TutorialScreen2);
		fly(student);
		final TutorialScreen2 tutorial = (TutorialScreen2) world(student).getMatch();
		passUntil(new Condition() {
			public boolean holds() {
				return tutorial.tutorialWorld == world(student).getPlane();
			}
		});

		TutorialHelper lessons = new TutorialHelper(student);
		lessons.setPlane(tutorial.tutorialWorld);
		FrameCountTask turn = new FrameCountTask(tutorial, "Hold Left Arrow to turn.");
		Step next = new Step("Good work.");
		lessons.addStep(turn);
		lessons.addStep(next);
		boolean[] left = new boolean[world(student).getPlane().getInputs().length];
		left[ControlKey.LEFT.ordinal()] = true;
		int updates = 0;
		while (next.updates == 0 && updates < 200) {
			if (world(student).getPlane() != null) {
				world(student).getPlane().setInputs(left);
			}
			pass();
			lessons.update();
			updates++;
		}
		assertTrue(turn.isSolid());
		assertTrue("the next lesson began after " + updates + " updates", next.updates > 0);
		assertTrue(updates > TimeUtil.secondsToFrames(2f).getValue());
	}

	/** A lesson step that counts its updates. */
	static class Step extends Actor2 {
		int updates;

		Step(String text) {
			super(text);
		}

		public void update() {
			updates++;
		}
	}

	@Test(timeout = 30000)
	public void joiningPlayerSeesTheShotsInFlight() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		fireOneMissile(pilot);

		// a player joining while it flies is sent it, and flies it on from the pilot's plane
		final AltitudeGame newcomer = client("newcomer", ffaMap);
		join(newcomer);
		passUntil(new Condition() {
			public boolean holds() {
				return missile(newcomer) != null;
			}
		});
		assertEquals(world(pilot).getPlayerId(), missile(newcomer).getSource().getPlaneId());
		// and it flies on there (a shot sent bare had no frames and crashed the newcomer's update)
		pass();
	}

	/** The pilot fires one Loopy missile, and it flies on the server. */
	private void fireOneMissile(AltitudeGame pilot) throws Exception {
		boolean[] fire = new boolean[world(pilot).getPlane().getInputs().length];
		fire[ControlKey.FIRE_PRIMARY.ordinal()] = true;
		world(pilot).getPlane().setInputs(fire);
		passUntil(new Condition() {
			public boolean holds() {
				return missile(server.getGame()) != null;
			}
		});
		world(pilot).getPlane().setInputs(new boolean[fire.length]);
	}

	private static TrackingMissile missile(AltitudeGame game) {
		List items = game.getMapWorld().getItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof TrackingMissile) {
				return (TrackingMissile) items.get(i);
			}
		}
		return null;
	}

	@Test(timeout = 30000)
	public void leavingPlayersPlaneIsTakenOutOfTheGame() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		final AltitudeGame watcher = client("watcher", ffaMap);
		join(pilot);
		join(watcher);
		fly(pilot);
		final int pilotId = world(pilot).getPlayerId();
		passUntil(new Condition() {
			public boolean holds() {
				return world(watcher).getSlot(pilotId).getSkin() != null;
			}
		});
		final Plane flown = serverPlane(pilotId);
		final Plane seen = world(watcher).getSlot(pilotId).getSkin();

		pilot.getGameState().disconnect(null);
		passUntil(new Condition() {
			public boolean holds() {
				return flown.isRemoved() && !watcher.getMapWorld().getItems().contains(seen);
			}
		});
	}

	@Test(timeout = 30000)
	public void deathCountsOnceForTheDeadPlayerNotTheKillerOnEveryScoreboard() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame hunter = client("hunter", ffaMap);
		AltitudeGame prey = client("prey", ffaMap);
		join(prey);
		join(hunter);
		fly(hunter);
		fly(prey);
		final int hunterId = world(hunter).getPlayerId();
		final int preyId = world(prey).getPlayerId();
		Plane shot = serverPlane(preyId);

		shot.moved(serverPlane(hunterId), 10000f, 0f);
		shot.moved(serverPlane(hunterId), 10000f, 0f);
		passUntil(new Condition() {
			public boolean holds() {
				return world(hunter).getSlot(hunterId).getInventory().kills.getValue().equals(Integer.valueOf(1));
			}
		});
		assertEquals(Integer.valueOf(1), world(hunter).getSlot(preyId).getInventory().deaths.getValue());
		assertEquals(Integer.valueOf(0), world(hunter).getSlot(hunterId).getInventory().deaths.getValue());
		assertEquals(Integer.valueOf(1), server.getPlayerHandler().getWorld().getSlot(preyId).getInventory().deaths.getValue());
		assertEquals(Integer.valueOf(0), server.getPlayerHandler().getWorld().getSlot(hunterId).getInventory().deaths.getValue());
		// The dead plane gets no kill credit, and one death makes one reward
		assertEquals(0, shot.getKills());
		assertEquals(Integer.valueOf(1), server.getPlayerHandler().getWorld().getSlot(hunterId).getInventory().kills.getValue());
		// the kill's points are the killer's score, which ranks it first on the scoreboard, though it
		// joined last
		PlayerSlot killer = world(hunter).getSlot(hunterId);
		assertEquals(killer.getInventory().experience.getValue(), killer.getInventory().score.getValue());
		EntryListView scoreboard = built(hunter, new Callable<EntryListView>() {
			public EntryListView call() {
				return new EntryListView(resources, world(hunter));
			}
		});
		scoreboard.setEntries(world(hunter).getPlayerSlots());
		assertEquals("Score\n" + killer.getInventory().score.getValue() + "\n0", column(scoreboard, "Score"));
		assertEquals(Integer.valueOf(0), world(prey).getSlot(preyId).getStats().mostKills.get());

		// A player who joins afterwards sees the kill too
		final AltitudeGame newcomer = client("newcomer", ffaMap);
		join(newcomer);
		passUntil(new Condition() {
			public boolean holds() {
				return world(newcomer).getSlot(hunterId).getInventory().kills.getValue().equals(Integer.valueOf(1));
			}
		});
	}

	@Test(timeout = 30000)
	public void aDeathSentBeforeThePlaneHasTheServersIndexReachesEveryPlayer() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		final AltitudeGame watcher = client("watcher", ffaMap);
		join(pilot);
		join(watcher);
		fly(watcher);
		final int pilotId = world(pilot).getPlayerId();
		world(pilot).setTeam(world(pilot).getDefaultTeam());
		world(pilot).handleLoadout(new Loadout(PlaneType2.LOOPY, 0, 0, 0));
		passUntil(new Condition() {
			public boolean holds() {
				return world(pilot).getSlot(pilotId).getSkin() != null;
			}
		});
		// the pilot tells of its death at once, naming its plane by its own index
		Plane own = world(pilot).getSlot(pilotId).getSkin();
		assertTrue(pilot.createRef(own).isAlly());
		ExposedByteStream sent = new ExposedByteStream();
		new PlayerDeath(pilot, own).handleRawPacket(sent);
		passUntil(new Condition() {
			public boolean holds() {
				return world(watcher).getSlot(pilotId).getSkin() != null;
			}
		});
		// the server runs it and passes it on to the watcher, who blows up its copy of that plane
		PlayerDeath received = new PlayerDeath(server.getGame());
		received.handleMessage(new BitInputStream(sent.toByteArray()));
		server.getPlayerHandler().processEvent(session(pilot), received);
		ExposedByteStream passedOn = new ExposedByteStream();
		received.handleRawPacket(passedOn);
		PlayerDeath relayed = new PlayerDeath(watcher);
		relayed.handleMessage(new BitInputStream(passedOn.toByteArray()));
		relayed.execute();
		assertTrue(world(watcher).getSlot(pilotId).getSkin().isDead());
		// a late removal of a plane whose slot is free already is dropped
		ExposedByteStream out = new ExposedByteStream();
		watcher.attachComponent(out, new FactionRef(false, 1023));
		DeathAction late = new DeathAction(watcher);
		late.handleMessage(new BitInputStream(out.toByteArray()));
		late.execute();
	}

	@Test(timeout = 30000)
	public void theRoundsEndShowsTheModesAwardsOnAClientWithADisplay() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		// the server ends the round; its results reach the client
		ExposedByteStream sent = new ExposedByteStream();
		new ByteArrayPacket(server.getGame(), server.getGame().getCurrentScene()).handleRawPacket(sent);
		final ByteArrayPacket results = new ByteArrayPacket(pilot);
		results.handleMessage(new BitInputStream(sent.toByteArray()));
		Field offline = AdvancedSettings.class.getDeclaredField("offline");
		offline.setAccessible(true);
		offline.setBoolean(pilot.getOptions().getAdvanced(), false);
		final FontLog firstStart = new FontLog();
		final FontLog roundEnd = new FontLog();
		Field fonts = ResourceManager.class.getDeclaredField("assetStage");
		fonts.setAccessible(true);
		Object shipped = fonts.get(resources);
		try {
			fonts.set(resources, firstStart);
			built(pilot, new Callable<Object>() {
				public Object call() {
					AltitudeGame.createGameFonts(resources);
					return null;
				}
			});
			fonts.set(resources, roundEnd);
			built(pilot, new Callable<Object>() {
				public Object call() {
					results.execute();
					return null;
				}
			});
		} finally {
			fonts.set(resources, shipped);
			offline.setBoolean(pilot.getOptions().getAdvanced(), true);
		}
		// the fonts it draws were made at the first start: made in a game, they stalled the client
		assertFalse(roundEnd.keys.isEmpty());
		assertTrue(roundEnd.keys.toString(), firstStart.keys.containsAll(roundEnd.keys));
		Field awards = ChatPanel2.class.getDeclaredField("awards");
		awards.setAccessible(true);
		Field rules = ServerListScreen.class.getDeclaredField("servers");
		rules.setAccessible(true);
		assertEquals(ScoringRule.SECONDARY_ORDER, Arrays.asList((Object[]) rules.get(awards.get(world(pilot)))));
	}

	/** The generated fonts asked for, by name. */
	static class FontLog extends FontCache {
		final Set keys = new HashSet();

		FontLog() {
			super(resources);
		}

		public Font2 getTemporaryFont(FontSettings settings) {
			keys.add(settings.toCacheKey());
			return super.getTemporaryFont(settings);
		}
	}

	@Test(timeout = 30000)
	public void exitTellsTheServerThePlayerLeft() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		HostAddress address = new HostAddress("localhost", pilot.getConnection().getFree());
		// Exit queues the goodbye, then closes the connection with no further frame
		pilot.getGameState().disconnect(null);
		clients.remove(pilot);
		pilot.getConnection().close();
		for (int i = 0; i < 30; i++) {
			pass();
		}
		assertFalse(server.getPlayerHandler().hasSession(address));
	}

	@Test(timeout = 30000)
	public void aPlayersCrashCountsAsItsDeathOnTheScoreboard() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		final int pilotId = world(pilot).getPlayerId();
		Plane own = world(pilot).getSlot(pilotId).getSkin();
		final EntryListView scoreboard = built(pilot, new Callable<EntryListView>() {
			public EntryListView call() {
				return new EntryListView(resources, world(pilot));
			}
		});
		scoreboard.setEntries(world(pilot).getPlayerSlots());
		// The pilot's own client reports its lethal impact, as Plane.resolveHit does
		pilot.getWorldState().send(new DamageAction(pilot, own, own, own.getMaxHealth() * 1.01f, 0f));
		passUntil(new Condition() {
			public boolean holds() {
				scoreboard.updateAnimation();
				return server.getPlayerHandler().getWorld().getSlot(pilotId).getInventory().deaths.getValue().equals(Integer.valueOf(1))
						&& column(scoreboard, "Deaths").equals("Deaths\n1");
			}
		});
		// and as its suicide, which the round's Kamikaze award reads
		assertEquals(1f, ScoringRule.FIRST.getScore(server.getPlayerHandler().getWorld().getSlot(pilotId).getInventory()), 0f);
	}

	private static String column(UiComponent view, String heading) {
		if (view instanceof TextLabel && ((TextLabel) view).getText().startsWith(heading))
			return ((TextLabel) view).getText();
		for (Iterator i = view.getChildren().iterator(); i.hasNext();) {
			String text = column((UiComponent) i.next(), heading);
			if (text != null)
				return text;
		}
		return null;
	}

	@Test(timeout = 60000)
	public void powerupPickedUpShowsToEveryPlayerAndIsUsed() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		final AltitudeGame watcher = client("watcher", ffaMap);
		join(pilot);
		join(watcher);
		fly(pilot);
		final Plane plane = world(pilot).getPlane();
		final int pilotId = world(pilot).getPlayerId();
		// the plane holds at the map's powerup spawner until its first powerup comes out (10 s)
		for (int i = 0; i < 400 && plane.getCarriedItem() == null; i++) {
			plane.getPosition().set(1200, 800);
			pass();
		}
		assertNotNull(plane.getCarriedItem());
		passUntil(new Condition() {
			public boolean holds() {
				return serverPlane(pilotId).getCarriedItem() != null
						&& world(watcher).getSlot(pilotId).getSkin().getCarriedItem() != null;
			}
		});

		boolean[] use = new boolean[plane.getInputs().length];
		use[ControlKey.USE_POWERUP.ordinal()] = true;
		plane.setInputs(use);
		passUntil(new Condition() {
			public boolean holds() {
				return plane.getCarriedItem() == null;
			}
		});
	}

	@Test(timeout = 60000)
	public void aPowerupRemovedInALongServerUpdateIsRemovedForEveryPlayer() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame watcher = client("watcher", ffaMap);
		join(watcher);
		fly(watcher);
		// the map's spawner puts out its first powerup after 10 s
		PowerUp powerup = null;
		for (int i = 0; i < 400 && powerup == null; i++) {
			pass();
			for (Iterator items = server.getGame().getMapWorld().getItems().iterator(); items.hasNext();) {
				Object item = items.next();
				if (item instanceof PowerUp)
					powerup = (PowerUp) item;
			}
		}
		final int index = server.getGame().createRef(powerup).getIndex();
		passUntil(new Condition() {
			public boolean holds() {
				return watcher.getWorldState().getSynchronizer().getPrimary(index) != null;
			}
		});
		final Object copy = watcher.getWorldState().getSynchronizer().getPrimary(index).getContext();
		WorldStateCheck late = new WorldStateCheck(server.getGame(), serverPlane(world(watcher).getPlayerId()), powerup);
		// taken while the server stood still: its next update runs past the slot's grace period
		powerup.deactivate();
		server.update(4300f);
		passUntil(new Condition() {
			public boolean holds() {
				return !watcher.getMapWorld().getItems().contains(copy);
			}
		});
		// a pickup request for it that comes after is dropped
		late.execute();
	}

	@Test(timeout = 30000)
	public void ballotRaisesItsOptionsCountInTheVoteWindow() throws Exception {
		AltitudeGame player = client("player", ffaMap);
		Layout.init(new ImageLoader(resources), new TextFilterChain(player.getOptions().getMultiplayer()));
		// the player's own game (not offline) with the vote window open, as VoteStartedAction opens it
		Field offline = AdvancedSettings.class.getDeclaredField("offline");
		offline.setAccessible(true);
		offline.setBoolean(player.getGameConfig(), false);
		VoteDialog window = player.getGameState().getVoteDialog();
		window.setOptions(new String[] { "Yes", "No" });
		window.setVisible(true);
		// a ballot for option 2, as VoteCommandRegistry.castVote sends it to every player
		new MessageAction(player, "voter voted No", 2).execute();
		assertEquals(0, window.voteCounts[0]);
		assertEquals(1, window.voteCounts[1]);
	}

	/** A window of the game's as a display makes it: its widgets size their state by the mouse's buttons. */
	private static <T> T built(AltitudeGame client, Callable<T> window) throws Exception {
		Field buttons = Mouse.class.getDeclaredField("buttonCount");
		buttons.setAccessible(true);
		int noMouse = buttons.getInt(null);
		buttons.setInt(null, 3);
		Layout.init(new ImageLoader(resources), new TextFilterChain(client.getOptions().getMultiplayer()));
		try {
			return window.call();
		} finally {
			buttons.setInt(null, noMouse);
		}
	}

	/** The texts of the labels under c that are shown (they and all their parents visible). */
	private static List shownLabels(UiComponent c, List texts) {
		if (c instanceof TextLabel && c.isShown()) {
			texts.add(((TextLabel) c).getText());
		}
		for (Iterator i = c.getChildren().iterator(); i.hasNext();) {
			shownLabels((UiComponent) i.next(), texts);
		}
		return texts;
	}

	@Test(timeout = 30000)
	public void theRespawnWindowsMenuButtonShowsItsCaption() throws Exception {
		final AltitudeGame pilot = client("pilot", ffaMap);
		// the respawn window as PanelGroup opens it in a game
		RespawnWindow window = built(pilot, new Callable<RespawnWindow>() {
			public RespawnWindow call() {
				return new RespawnWindow(pilot, new Loadout(PlaneType2.LOOPY, 0, 0, 0), world(pilot));
			}
		});
		window.setVisible(true);
		// the menu button has no text of its own: its caption is the menu key's
		List shown = shownLabels(window, new ArrayList());
		assertTrue(shown.toString(), shown.contains("(ESC)"));
		WindowManager.reset();
	}

	/** The plane window (PerkSelector) shows the plane's weapons (unlocked offline) and each perk's name. */
	@Test(timeout = 30000)
	public void thePlaneWindowShowsThePlanesWeaponsAndItsPerksNames() throws Exception {
		final AltitudeGame pilot = client("pilot", ffaMap);
		pilot.setSession(pilot.getSession()); // the profile a login brings: the plane window reads its unlocks
		final Loadout loadout = new Loadout(PlaneType2.LOOPY, 1, 1, 1);
		// as a plane slot's Edit opens it (PlaneSelectionUI)
		PerkSelector selector = built(pilot, new Callable<PerkSelector>() {
			public PerkSelector call() {
				return new PerkSelector(pilot, loadout, false, null);
			}
		});
		selector.setActive(true);
		Plane plane = PlaneType2.create(pilot, loadout, 0, Team.ORANGE);
		List shown = shownLabels(selector.background, new ArrayList());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(new String[] { "Primary : " + plane.getWeapon0().getName(),
				"Secondary : " + plane.getWeapon1().getName(), loadout.getRedPerk().getName(), loadout.getGreenPerk().getName(),
				loadout.getBluePerk().getName() })));
		WindowManager.reset();
	}

	/** The respawn window's plane button (compact: it turns unfocused) turns for the spin's whole 0.9 seconds. */
	@Test(timeout = 30000)
	public void thePlaneButtonsTurnLastsTheWholeSpin() throws Exception {
		final AltitudeGame pilot = client("pilot", ffaMap);
		AnimatedButton button = built(pilot, new Callable<AnimatedButton>() {
			public AnimatedButton call() {
				return new AnimatedButton(pilot, new Loadout(PlaneType2.LOOPY, 0, 0, 0), new WidgetContainer());
			}
		});
		// render draws the turn while the button is not ready; the first turn starts within half a spin
		Field ready = AnimatedButton.class.getDeclaredField("ready");
		ready.setAccessible(true);
		int spin = (int) TimeUtil.secondsToFrames(0.9f).getValue();
		int turning = 0;
		for (int tick = 0; tick < 3 * spin; tick++) {
			button.updateTimers();
			if (!ready.getBoolean(button)) {
				turning++;
			}
		}
		assertEquals(spin, turning, 1);
	}

	@Test(timeout = 30000)
	public void theChatShowsItsNewestLineAfterManyLines() throws Exception {
		AltitudeGame player = client("player", ffaMap);
		final ChatPanel2 world = world(player);
		world.chatView = built(player, new Callable<ChatPanel>() {
			public ChatPanel call() {
				return new ChatPanel(world, ToolkitTextTest.metricsFont());
			}
		});
		world.updateLayout();
		for (int i = 1; i <= 12; i++) {
			world.postMessage("line " + i);
		}
		Field overlay = ChatPanel.class.getDeclaredField("overlayLabel");
		overlay.setAccessible(true);
		TextLabel shown = (TextLabel) overlay.get(world.chatView);
		// the chat over the game draws its lines from its top down, the newest last: they fit in it
		assertTrue(shown.getText().endsWith("line 12\n"));
		assertTrue(shown.getPreferredSize().height + " high in " + shown.getHeight(), shown.getPreferredSize().height <= shown.getHeight());
	}

	@Test(timeout = 30000)
	public void spectatorVotesWithANumberKeyWhileTheTeamWindowIsOpen() throws Exception {
		ServerConfig config = config("ffa_small");
		config.setConsoleCommandConfigs(CollectionUtils.listOf(new Object[] { GameServerRulesTest.permission("kick", new AccessLevel[] { AccessLevel.VOTE }) }));
		launch(config);
		final AltitudeGame voter = client("voter", ffaMap);
		join(voter);
		voter.setSession(voter.getSession()); // the profile a login brings: the plane window reads its unlocks
		console(voter, "vote kick " + world(voter).getPlayerId());
		final VoteCommandRegistry votes = server.getGame().getInputHandler();
		passUntil(new Condition() {
			public boolean holds() {
				return votes.isVoteInProgress();
			}
		});
		// a spectator's screen as the join made it: the console, the team window and the plane window (hidden;
		// its slots take the number keys); then the vote's window opens
		Field windows = ServerConnection3.class.getDeclaredField("gameClient");
		windows.setAccessible(true);
		windows.set(voter.getGameState(), WindowManager.getInstance());
		final Field console = ServerConnection3.class.getDeclaredField("toolbar");
		console.setAccessible(true);
		TeamSelectScreen teams = built(voter, new Callable<TeamSelectScreen>() {
			public TeamSelectScreen call() throws Exception {
				console.set(voter.getGameState(), new ChatWindow(voter.getInputHandler()));
				new PlaneSelectionUI(voter, new GameEventCallback(world(voter)), world(voter).getLoadoutPresets());
				world(voter).progressIndicator = new ProgressDialog(null, null, "Joining", "");
				return new TeamSelectScreen(world(voter), null);
			}
		});
		Field teamSelect = ChatPanel2.class.getDeclaredField("teamSelect");
		teamSelect.setAccessible(true);
		teamSelect.set(world(voter), teams);
		teams.setVisible(true);
		VoteDialog vote = built(voter, new Callable<VoteDialog>() {
			public VoteDialog call() {
				return voter.getGameState().getVoteDialog();
			}
		});
		vote.setOptions(new String[] { "Yes", "No" });
		vote.setVisible(true);

		voter.getGameState().onEvent(new KeyEventInfo(voter.getHud(), Keyboard.KEY_1, '1', true, false));
		passUntil(new Condition() {
			public boolean holds() {
				return votes.hasVoted(votes.getTarget(session(voter)));
			}
		});
	}

	/** The tutorial's message panel that a client with a display gives its tutorial mode. */
	private static TutorialHelper panel(AltitudeGame client, TutorialManager mode) throws Exception {
		TutorialHelper panel = new TutorialHelper(client);
		Field helper = TutorialManager.class.getDeclaredField("tutorialHelper");
		helper.setAccessible(true);
		helper.set(mode, panel);
		if (mode instanceof PathTutorial) {
			Field hintPanel = PathTutorial.class.getDeclaredField("hintPanel");
			hintPanel.setAccessible(true);
			hintPanel.set(mode, panel);
		}
		return panel;
	}

	@Test(timeout = 30000)
	public void returnAnswersTheTutorialsPressEnterInsteadOfOpeningTheChat() throws Exception {
		launch(config("tutorial"));
		AltitudeGame student = client("student", tutorialMap);
		join(student);
		final ChatPanel2 world = world(student);
		world.chatInput = built(student, new Callable<ChatPanel>() {
			public ChatPanel call() {
				return new ChatPanel(world, ToolkitTextTest.metricsFont());
			}
		});
		TutorialHelper lessons = panel(student, (TutorialManager) world.getMatch());
		lessons.addStep(new ExitTutorialTask((TutorialScreen2) world.getMatch(), ""));
		lessons.update(); // "Press Enter to continue"

		world.onEvent(new KeyEventInfo(student.getHud(), Keyboard.KEY_RETURN, '\r', true, false));
		assertFalse(lessons.isShowing());
		assertFalse(world.chatInput.focused);
	}

	@Test(timeout = 30000)
	public void afterTheThirdPathTheCourseLetsThePlaneFlyFreely() throws Exception {
		launch(config("tutorial"));
		final AltitudeGame student = client("student", tutorialMap);
		join(student);
		fly(student);
		GameState stage = world(student).getCurrentScreen();
		final PathTutorial course = new PathTutorial(stage);
		stage.setTutorial(course);
		panel(student, course);
		// the plane that flew the paths (a display-less client can't be put on a path: no GL)
		course.tutorialWorld = world(student).getPlane();
		final Plane flown = course.tutorialWorld;
		for (int i = 0; i < 6; i++) {
			course.onDisable(); // each of the three paths flown to its end twice
		}
		passUntil(new Condition() {
			public boolean holds() {
				return course.tutorialWorld != flown && course.tutorialWorld.isAlive();
			}
		});
		// far from every path, the plane is not blown up for leaving one
		course.tutorialWorld.getPosition().x += 1000;
		for (int i = 0; i < 10; i++) {
			pass();
		}
		assertTrue(course.tutorialWorld.isAlive());
	}

	@Test(timeout = 30000)
	public void boostStepHoldsTheThrottleFullForFourTenthsOfASecond() throws Exception {
		launch(config("tutorial"));
		final AltitudeGame student = client("student", tutorialMap);
		join(student);
		fly(student);
		final TutorialScreen2 tutorial = (TutorialScreen2) world(student).getMatch();
		passUntil(new Condition() {
			public boolean holds() {
				return tutorial.tutorialWorld == world(student).getPlane() && !tutorial.tutorialWorld.isDisabled();
			}
		});
		Plane plane = tutorial.tutorialWorld;
		new BoostTask(tutorial, "").onDestroyed();
		boolean[] down = new boolean[plane.getInputs().length];
		down[ControlKey.DOWN.ordinal()] = true;
		for (int i = 0; i < 15; i++) {
			plane.setInputs(down);
			pass();
			if (i == 11) {
				assertEquals(1f, plane.getThrottleRatio(), 0.001f);
			}
		}
		assertTrue(plane.getThrottleRatio() < 1f);
	}

	@Test(timeout = 30000)
	public void theTutorialsBotsAreTargetsOnThePlayersTeamToo() throws Exception {
		launch(config("tutorial"));
		AltitudeGame student = client("student", tutorialMap);
		join(student);
		fly(student);
		Plane plane = world(student).getPlane();
		// a bot of the targets phase, on the first team as BotManager.chooseTeam puts it
		Plane bot = PlaneType2.create(student, new Loadout(PlaneType2.LOOPY, 0, 0, 0), plane.getPlaneId() + 1, plane.getTeam());
		assertTrue(world(student).getMatch().isOtherTarget(plane, bot));
	}

	@Test(timeout = 30000)
	public void playersPlaneStateIsSentAgainAfterItsInterval() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		for (int i = 0; i < 60; i++) {
			pass();
		}
		// the pilot's plane is somewhere else with no input changed: only its full state tells
		Plane own = world(pilot).getPlane();
		own.getPosition().x += own.getX() < 1200 ? 400 : -400;
		for (int i = 0; i < 10; i++) {
			pass();
		}
		assertEquals(own.getX(), serverPlane(world(pilot).getPlayerId()).getX(), 100f);
	}

	@Test(timeout = 30000)
	public void playersPlaneFliesOnAtTheSpeedItsPilotSent() throws Exception {
		launch(config("ffa_small"));
		AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		Plane own = world(pilot).getPlane();
		for (int i = 0; i < 60 || own.invulnTicks != 5; i++) {
			pass();
		}
		// its full state has just gone out; the plane slows before the next one
		own.speedSquared = 30;
		for (int i = 0; i < 8; i++) {
			pass();
		}
		assertEquals(own.speedSquared, serverPlane(world(pilot).getPlayerId()).speedSquared, 10f);
	}

	@Test(timeout = 30000)
	public void botsPlaneOnAClientFollowsTheServersAfterAMapChange() throws Exception {
		launch(config("tbd_small"));
		BotController bot = server.getSpawner().createBot();
		AltitudeGame watcher = client("watcher", tbdMap);
		join(watcher);
		// a spectator is nobody's teammate: the bot's plane goes to it at its interval only
		world(watcher).setTeam(Team.SPECTATOR);
		Plane seen = null;
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				// the rotation's next map; the bot's plane spawns again at once
				server.nextMap();
				bot.setRespawnDelay(0);
			}
			// the bot acts in real time
			while (world(watcher).getSlot(bot.getPlayerId()).getSkin() == seen || world(watcher).getSlot(bot.getPlayerId()).getSkin() == null) {
				pass();
				Thread.sleep(34);
			}
			// the first map runs longer, so its send times are ahead of the next map's clock
			for (int i = 0; i < (round == 0 ? 300 : 90); i++) {
				pass();
			}
			seen = world(watcher).getSlot(bot.getPlayerId()).getSkin();
		}
		assertEquals(serverPlane(bot.getPlayerId()).getX(), seen.getX(), 50f);
		assertEquals(serverPlane(bot.getPlayerId()).getY(), seen.getY(), 50f);
	}

	@Test(timeout = 30000)
	public void endOfAShotThePlayerWasNeverSentLeavesTheRestOfItsPacket() throws Exception {
		launch(config("ffa_small"));
		final AltitudeGame pilot = client("pilot", ffaMap);
		join(pilot);
		fly(pilot);
		fireOneMissile(pilot);
		// the shot ends on the server before a newcomer joins, who is not sent it
		TrackingMissile shot = missile(server.getGame());
		shot.deactivate();
		pass();
		final AltitudeGame newcomer = client("newcomer", ffaMap);
		join(newcomer);
		fly(newcomer);
		// its end goes out late (as the server sends Bullet.onRemove's), then the pilot's kill
		final int pilotId = world(pilot).getPlayerId();
		server.getPlayerHandler().send(new BulletEvent(server.getGame(), shot));
		serverPlane(world(newcomer).getPlayerId()).moved(serverPlane(pilotId), 10000f, 0f);
		passUntil(new Condition() {
			public boolean holds() {
				return world(newcomer).getSlot(pilotId).getInventory().kills.getValue().intValue() == 1;
			}
		});
	}
}
