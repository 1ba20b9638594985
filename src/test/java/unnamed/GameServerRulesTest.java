/*
 * Runs a GameServer2 inside the test JVM and drives it directly. The shared ResourceManager and
 * three unpacked maps are prepared once for the class. Each test builds a LAN config on a free
 * port, points the map source at an unpacked level file and launches. It then joins players
 * through sendJoinResult and issues console lines as ConsoleCommand events. Time moves only when a
 * test calls update, and private vote and timer fields are shifted or read by reflection, so that
 * 15-second votes and multi-minute rounds finish at once. The @After hook disposes whatever server
 * a test launched.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules a dedicated server runs by (S6-S9, S11), on a GameServer2 launched in this JVM as
 * ServerMain launches it (LAN, on a free port) and driven pass by pass. Players join through
 * ServerPacketHandler.sendJoinResult and type console lines that reach the server as the
 * ConsoleCommand events GameServer.processEvent runs. The maps are the shipped ones, unpacked and
 * played as level files; the game's polygons come from the shipped game/__edit_resources.
 */
public class GameServerRulesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static and built once; every config hands this same ResourceManager to its server.
	 */
	private static ResourceManager resources;
	private static File ffaMap;
	private static File tbdMap;
	private static File tutorialMap;

	private GameServer2 server;

	@BeforeClass
	public static void unpackMaps() throws Exception {
		resources = new ResourceManager(new File("game/__edit_resources"), tmp.newFolder("resources"), false);
		resources.refreshResources();
		resources.finishLoad();
		resources.getMetaStage().setEnabled(false);
		ffaMap = unpack("ffa_small", "ffa");
		tbdMap = unpack("tbd_small", "tbd");
		tutorialMap = unpack("tutorial", "tut");
	}

	/**
	 * Extracts a shipped .altx archive into its own folder and returns the .alte level inside,
	 * which must carry the archive's base name.
	 */
	private static File unpack(String name, String folder) throws Exception {
		File dir = tmp.newFolder(folder);
		ArchiveUtil.extract(new File("game/maps", name + ".altx"), dir);
		return new File(dir, name + ".alte");
	}

	@After
	public void stop() {
		// server is null when a test failed before launching.
		if (server != null) {
			server.dispose();
		}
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

	/**
	 * Every test server gets a free port, LAN mode, the given rotation names and the shared
	 * resources. The rotation names serve only as labels here, because the level actually played
	 * comes from the map source set in launch.
	 */
	private static ServerConfig config(String... rotation) throws Exception {
		ServerConfig config = new ServerConfig(null);
		config.setPort(freePort());
		config.setLanServer(true);
		config.setMapRotationList(CollectionUtils.listOf((Object[]) rotation));
		config.getServer().getAdvanced().setResources(resources);
		return config;
	}

	/**
	 * The level file has to be on the config before GameServer2 is built from it.
	 */
	private void launch(ServerConfig config, File map) {
		LevelSource level = new LevelSource();
		level.setFile(map);
		config.getServer().getAdvanced().setMapSource(level);
		server = new GameServer2(config);
		server.launch(null);
	}

	/**
	 * Fakes a logged-in player at a fresh local address and admits it. The session is then looked
	 * up by that address, which is also the key connected checks.
	 */
	private ClientSession join(String name, UUID id) throws Exception {
		SessionClient player = new SessionClient();
		player.setVaporId(id);
		player.setSessionId(UUID.randomUUID());
		player.setNickName(name);
		player.setAddress(new HostAddress("localhost", freePort()));
		player.setLoggedIn(true);
		server.getConnectionHandler().sendJoinResult(player, true, null);
		return server.getPlayerHandler().getSession(player.getAddress());
	}

	/**
	 * Runs a console line as if the player had typed it, through the same processEvent path as the
	 * server's own input.
	 */
	private void console(ClientSession player, String line) {
		server.getPlayerHandler().processEvent(player, new ConsoleCommand(server.getGame(), line));
	}

	/**
	 * A kicked player no longer has a session at its address.
	 */
	private boolean connected(ClientSession player) {
		return server.getPlayerHandler().hasSession(player.getAddress());
	}

	/**
	 * A per-command permission entry: the command's name and the access levels allowed to run it.
	 */
	static NamedGroupSet permission(String command, AccessLevel[] levels) {
		NamedGroupSet set = new NamedGroupSet();
		set.setName(command);
		List groups = new ArrayList();
		for (int i = 0; i < levels.length; i++) {
			groups.add(levels[i]);
		}
		set.setAllowedGroups(groups);
		return set;
	}

	@Test
	public void commandRunsOnlyAtItsAccessLevel() throws Exception {
		UUID adminId = UUID.randomUUID();
		ServerConfig config = config("ffa_small");
		// Only this id is made an admin, before launch.
		config.addAdmin(adminId);
		launch(config, ffaMap);
		ClientSession player = join("player", UUID.randomUUID());
		ClientSession admin = join("admin", adminId);
		ClientSession victim = join("victim", UUID.randomUUID());

		// The same kick from a plain player leaves the victim connected. From the admin it removes
		// the victim and nobody else.
		console(player, "kick " + victim.getPlayerId());
		assertTrue(connected(victim));
		console(admin, "kick " + victim.getPlayerId());
		assertFalse(connected(victim));
		assertTrue(connected(player));
	}

	@Test
	public void rconLocksOutAfterRepeatedFailures() throws Exception {
		ServerConfig config = config("ffa_small");
		config.setRconPassword("secret");
		launch(config, ffaMap);
		ClientSession guesser = join("guesser", UUID.randomUUID());
		ClientSession owner = join("owner", UUID.randomUUID());
		ClientSession victim = join("victim", UUID.randomUUID());

		// Six wrong passwords, then the right one. The right password no longer grants rights to
		// this player, so the kick that follows has no effect.
		for (int i = 0; i < 6; i++) {
			console(guesser, "rconPassword guess" + i);
		}
		console(guesser, "rconPassword secret");
		console(guesser, "kick " + victim.getPlayerId());
		assertTrue(connected(victim));

		// Another player with the right password can still kick, so the lockout applies to the
		// guesser alone.
		console(owner, "rconPassword secret");
		console(owner, "kick " + victim.getPlayerId());
		assertFalse(connected(victim));
	}

	@Test
	public void votePassesOnlyWithMoreYesThanNo() throws Exception {
		launchWithKickByVote();
		ClientSession a = join("a", UUID.randomUUID());
		ClientSession b = join("b", UUID.randomUUID());
		ClientSession c = join("c", UUID.randomUUID());
		ClientSession victim = join("victim", UUID.randomUUID());

		// First vote: one yes (ballot 1) against one no (ballot 2). Yes is not ahead, so the
		// victim stays.
		console(a, "vote kick " + victim.getPlayerId());
		console(b, "castBallot 1");
		console(c, "castBallot 2");
		endVote();
		assertTrue(connected(victim));

		// Second vote: two yes against the victim's own no, so the kick runs.
		console(b, "vote kick " + victim.getPlayerId());
		console(a, "castBallot 1");
		console(c, "castBallot 1");
		console(victim, "castBallot 2");
		endVote();
		assertFalse(connected(victim));
	}

	@Test
	public void ballotsAfterTheAnnouncementDoNotChangeTheOutcome() throws Exception {
		launchWithKickByVote();
		ClientSession a = join("a", UUID.randomUUID());
		ClientSession b = join("b", UUID.randomUUID());
		ClientSession c = join("c", UUID.randomUUID());
		ClientSession victim = join("victim", UUID.randomUUID());

		console(a, "vote kick " + victim.getPlayerId());
		console(b, "castBallot 1");
		// announced as passed (1 to 0); the command runs 5 s later
		VoteCommandRegistry votes = server.getGame().getInputHandler();
		// Moving the vote start 16 s into the past ends the 15 s period, so the next update
		// announces the result. The vote stays in progress for the 5 s before the command runs.
		shift(votes, "voteStartTime", 16000);
		server.update(1);
		assertTrue(votes.isVoteInProgress());
		// These two no ballots arrive after the announcement and would make it 1 to 2 if they
		// counted.
		console(c, "castBallot 2");
		console(victim, "castBallot 2");
		// Moving the result time 6 s back ends the 5 s wait, and the kick runs on the announced
		// outcome.
		shift(votes, "resultTime", 6000);
		server.update(1);
		assertFalse(votes.isVoteInProgress());
		assertFalse(connected(victim));
	}

	/** The free-for-all server, where players may kick by vote. */
	private void launchWithKickByVote() throws Exception {
		ServerConfig config = config("ffa_small");
		List permissions = new ArrayList();
		// Kick is allowed to administrators and by vote.
		permissions.add(permission("kick", new AccessLevel[] { AccessLevel.ADMINISTRATOR, AccessLevel.VOTE }));
		config.setConsoleCommandConfigs(permissions);
		launch(config, ffaMap);
	}

	/** Lets the vote period (15 s, then 5 s to the result) pass without waiting for it. */
	private void endVote() throws Exception {
		// Shifts the two private clocks in turn, with an update after each so the server acts on
		// it. It asserts a vote was running before and that none is running afterwards.
		VoteCommandRegistry votes = server.getGame().getInputHandler();
		assertTrue(votes.isVoteInProgress());
		shift(votes, "voteStartTime", 16000);
		server.update(1);
		shift(votes, "resultTime", 6000);
		server.update(1);
		assertFalse(votes.isVoteInProgress());
	}

	/**
	 * Makes a private long field older by millis, as if that much time had passed: a start
	 * recorded at t becomes t - 16000 for 16000.
	 */
	private static void shift(VoteCommandRegistry votes, String name, long millis) throws Exception {
		Field field = VoteCommandRegistry.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setLong(votes, field.getLong(votes) - millis);
	}

	@Test
	public void rotationMovesOnAfterARound() throws Exception {
		ServerConfig config = config("first", "second");
		// A time limit of 1 ends the round almost at once; "first" and "second" both play the ffa
		// level.
		config.getFfaConfig().setTimeLimit(1);
		launch(config, ffaMap);
		assertEquals("first", server.getMapName());
		assertTrue(server.getGame().getCurrentScene() instanceof FreeForAllMode);
		// the time limit, then the pause before the next map
		server.update(1500);
		// The map has not changed within that step.
		assertEquals("first", server.getMapName());
		// in passes of a second (the map's powerups come and go, and a removed one is announced
		// within its object's grace period), until the round's results have been shown
		for (int i = 0; i < 60 && server.getMapName().equals("first"); i++) {
			// Capped at 60 passes, so a round that never ends fails on the assertion below instead
			// of looping.
			server.update(1000);
		}
		// the next map loads at the start of the next pass
		server.update(1);
		assertEquals("second", server.getMapName());
		// Clients are given the next map's archive name, the rotation label plus .altx.
		assertEquals("second.altx", server.getPlayerHandler().getPath());
	}

	@Test
	public void killsStartFromZeroOnTheNextMap() throws Exception {
		ServerConfig config = config("first", "second");
		// A kill goal of 2 matches the kills added below.
		config.getFfaConfig().setKillGoal(2);
		launch(config, ffaMap);
		ClientSession player = join("player", UUID.randomUUID());
		PlayerSlot slot = server.getPlayerHandler().getWorld().getSlot(player.getPlayerId());
		// The goal is reached by hand. slot was taken before the map change, so this same
		// reference must read 0 afterwards.
		slot.getInventory().kills.add(2);
		// nextMap alone does not switch maps; the change takes effect in the following update.
		server.getPlayerHandler().nextMap();
		server.update(1);
		assertEquals("second", server.getMapName());
		assertEquals(Integer.valueOf(0), slot.getInventory().kills.getValue());
	}

	@Test
	public void viewSentWithANewMapIsTheNewMaps() throws Exception {
		ServerConfig config = config("ffa_small", "tbd_small");
		launch(config, ffaMap);
		ClientSession player = join("player", UUID.randomUUID());
		// Overrides the next map's file with the base-destruction level, so the scene type changes
		// along with the map.
		config.getServer().getAdvanced().getMapOverride().setFile(tbdMap);
		server.getPlayerHandler().nextMap();
		server.update(1);
		assertTrue(server.getGame().getCurrentScene() instanceof BaseDestructionAbility);
		// currentView is the view last sent to this player. Its bytes must equal those of a view
		// freshly built from the game after the switch.
		Field sent = ClientSession.class.getDeclaredField("currentView");
		sent.setAccessible(true);
		assertArrayEquals(bytes(new View(server.getGame())), bytes((View) sent.get(player)));
	}

	/**
	 * Serializes a view with handleRawPacket so two views can be compared byte for byte.
	 */
	private static byte[] bytes(View view) {
		ExposedByteStream out = new ExposedByteStream();
		view.handleRawPacket(out);
		return out.toByteArray();
	}

	@Test
	public void tutorialMapPlaysAsTheTutorialWithItsPaths() throws Exception {
		launch(config("tutorial"), tutorialMap);
		assertTrue(server.getGame().getCurrentScene() instanceof TutorialScreen2);
		GameState level = server.getPlayerHandler().getWorld().getCurrentScreen();
		// The tutorial level yields four path points.
		assertEquals(4, PathTutorial.buildPathPoints(level).size());
	}

	@Test
	public void mirandaReversesInTheServersHeadlessGame() throws Exception {
		launch(config("ffa_small"), ffaMap);
		// A Miranda plane on the red team, with zero for its other loadout values, created
		// straight in the server's game.
		Plane plane = PlaneType2.create(server.getGame(), new Loadout(PlaneType2.MIRANDA, 0, 0, 0), 0, Team.RED);
		float angle = plane.getAngle();
		// the reverse ability (secondary slot), used as a player's or a bot's CarrierAbilityAction runs it
		new CarrierAbilityAction(server.getGame(), plane, 1).execute();
		// The change in angle, wrapped to the range -180 to 180, must be 180 either way: from 10
		// to 190, for example, or from 10 to -170.
		assertEquals(180f, Math.abs(MathUtil.wrap(plane.getAngle() - angle, -180f, 180f)), 0.01f);
	}

	/**
	 * Bounded at 20 s, because the loop below waits in real time until the bots fly.
	 */
	@Test(timeout = 20000)
	public void configuredBotsJoinBalanceTeamsAndFly() throws Exception {
		ServerConfig config = config("tbd_small");
		config.getBotConfig().setNumberOfBots(3);
		launch(config, tbdMap);
		assertTrue(server.getGame().getCurrentScene() instanceof BaseDestructionAbility);
		// The scene's team list; players are counted against its first two entries.
		List teams = server.getGame().getCurrentScene().getTypes();

		List slots = server.getPlayerHandler().getPlayers();
		// Updates in steps of 40 with 40 ms sleeps until at least three slots each hold a live
		// plane.
		while (!allFly(slots)) {
			server.update(40);
			Thread.sleep(40);
			slots = server.getPlayerHandler().getPlayers();
		}
		assertEquals(3, server.getSpawner().getBotCount());
		int first = 0;
		int second = 0;
		for (int i = 0; i < slots.size(); i++) {
			Team team = ((PlayerSlot) slots.get(i)).getProfile().getTeam();
			first += team.equals(teams.get(0)) ? 1 : 0;
			second += team.equals(teams.get(1)) ? 1 : 0;
		}
		assertEquals(3, first + second);
		// Three bots over two teams must split 2 and 1.
		assertEquals(1, Math.abs(first - second));
		// bots are not counted as players in the server's info
		LoadRequest info = new FileInfoProvider(server).provide();
		// The server info leaves bots out of the player count, and its maximum is the config's
		// minus the three bots.
		assertEquals(0, info.getPlayerCount());
		assertEquals(config.getMaxPlayers() - 3, info.getMaxPlayers());
	}

	/**
	 * False until there are three slots, then true only if every slot has a plane that is alive.
	 */
	private static boolean allFly(List slots) {
		if (slots.size() < 3) {
			return false;
		}
		for (int i = 0; i < slots.size(); i++) {
			Plane plane = ((PlayerSlot) slots.get(i)).getSkin();
			if (plane == null || !plane.isAlive()) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void timeLimitCommandSetsTheNextRoundsClockAndItsEnd() throws Exception {
		UUID adminId = UUID.randomUUID();
		ServerConfig config = config("first", "second");
		config.getFfaConfig().setTimeLimit(240);
		config.addAdmin(adminId);
		launch(config, ffaMap);
		// The admin sets a 3-minute limit, checked on the round that follows nextMap.
		console(join("admin", adminId), "timeLimit 3");
		server.getPlayerHandler().nextMap();
		server.update(1);
		FreeForAllMode mode = (FreeForAllMode) server.getGame().getCurrentScene();
		// the clock the players' HUD counts down (FreeForAllMode.onTick, sent by writeState)
		Field clock = FreeForAllMode.class.getDeclaredField("timeLimitTimer");
		clock.setAccessible(true);
		// 180 s once the timer's frames are converted to seconds.
		assertEquals(180f, TimeUtil.framesToSeconds(((CountdownTimer) clock.get(mode)).getDuration()), 0.01f);
		// 179 passes of 1000 stay under the 180 s limit, so the mode is not charging yet. One more
		// pass of 2000 crosses the limit, and the mode switches to charging.
		for (int i = 0; i < 179; i++) {
			server.update(1000);
		}
		assertFalse(mode.isCharging());
		server.update(2000);
		assertTrue(mode.isCharging());
	}
}
