package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The game world as a dedicated server runs it: an in-process GameServer2 on the shipped
 * free-for-all map (borders 60 thick round 2400x1200, a block in the middle) with two of its bots,
 * whose planes the server's game flies itself. The world is stepped as the game steps it
 * (WorldEntityLoader.update: queued entries, actors, then the collision pass); events the planes
 * raise go through the server's game as they do in play.
 */
public class GameWorldTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ResourceManager resources;
	private static File ffaMap;

	private GameServer2 server;
	private AltitudeGame game;
	private WorldEntityLoader world;
	private BotController first;
	private BotController second;

	@BeforeClass
	public static void unpackMap() throws Exception {
		resources = new ResourceManager(new File("game/__edit_resources"), tmp.newFolder("resources"), false);
		resources.refreshResources();
		resources.finishLoad();
		resources.getMetaStage().setEnabled(false);
		File dir = tmp.newFolder("ffa");
		ArchiveUtil.extract(new File("game/maps/ffa_small.altx"), dir);
		ffaMap = new File(dir, "ffa_small.alte");
	}

	@Before
	public void launch() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		ServerConfig config = new ServerConfig(null);
		config.setPort(socket.getLocalPort());
		socket.close();
		config.setLanServer(true);
		config.setMapRotationList(CollectionUtils.listOf(new Object[] { "ffa_small" }));
		config.getServer().getAdvanced().setResources(resources);
		LevelSource level = new LevelSource();
		level.setFile(ffaMap);
		config.getServer().getAdvanced().setMapSource(level);
		server = new GameServer2(config);
		server.launch(null);
		game = server.getGame();
		world = game.getMapWorld();
		first = server.getSpawner().createBot();
		second = server.getSpawner().createBot();
		// bots join at the server's next bot tick
		Thread.sleep(50);
		server.update(1);
		assertEquals(2, server.getSpawner().getBotCount());
	}

	@After
	public void stop() {
		if (server != null) {
			server.dispose();
		}
	}

	/** Puts a plane of the type in the world for the bot, ready to fly (spawn freeze and shield over). */
	private Plane spawn(BotController bot, PlaneType2 type, float x, float y) {
		Plane plane = PlaneType2.create(game, new Loadout(type, 0, 0, 0), bot.getPlayerId(), Team.fromIndex(0));
		plane.setPosition(x, y);
		game.getWorldState().send(new NetworkAction(game, plane));
		world.update();
		assertTrue(world.getItems().contains(plane));
		while (plane.getStatusTimers().isStunned() || plane.getStatusTimers().isInvulnerable()) {
			plane.setPosition(x, y);
			world.update();
		}
		plane.setPosition(x, y);
		plane.setInputs(new boolean[Plane.ruleCount]);
		return plane;
	}

	private static boolean[] pressing(ControlKey key) {
		boolean[] inputs = new boolean[Plane.ruleCount];
		inputs[key.ordinal()] = true;
		return inputs;
	}

	@Test
	public void planeFlyingIntoTheMapBorderIsStoppedAndDamaged() {
		Plane plane = spawn(first, PlaneType2.BIPLANE, 1200, 1080);
		assertTrue(plane.isLocal());
		// a slanting approach: the border's long top edge is the contact's axis
		plane.setAngle2(70);
		float highest = 0;
		for (int i = 0; i < 30; i++) {
			world.update();
			highest = Math.max(highest, plane.getPosition().y);
		}
		// the border's face is at y 1140; the plane's nose is 24 ahead of its centre
		assertTrue("flew into the wall: " + highest, highest < 1140);
		assertTrue(plane.isAlive());
		assertTrue(plane.getCurrentHealth() < plane.getMaxHealth());
	}

	@Test
	public void shotsKillAPlaneTheShooterIsCreditedAndTheBotRespawns() throws Exception {
		Plane shooter = spawn(first, PlaneType2.BIPLANE, 1000, 300);
		Plane target = spawn(second, PlaneType2.BIPLANE, 1180, 300);
		shooter.setAngle2(0);
		shooter.setInputs(pressing(ControlKey.FIRE_PRIMARY));
		float health = target.getCurrentHealth();
		boolean hit = false;
		for (int i = 0; i < 300 && target.isAlive(); i++) {
			world.update();
			hit |= target.getCurrentHealth() < health;
			shooter.setPosition(1000, 300);
			shooter.setAngle2(0);
			target.setPosition(1180, 300);
		}
		assertTrue(hit);
		assertFalse(target.isAlive());
		PlayerSlot shooterSlot = server.getPlayerHandler().getWorld().getSlot(first.getPlayerId());
		assertEquals(1, shooterSlot.getInventory().kills.getValue().intValue());

		// the server's bot manager spawns the dead bot again
		second.setRespawnDelay(0);
		Thread.sleep(50);
		server.update(1);
		world.update();
		Plane again = server.getPlayerHandler().getWorld().getSlot(second.getPlayerId()).getSkin();
		assertNotSame(target, again);
		assertTrue(again.isAlive());
		assertTrue(world.getItems().contains(again));
	}

	@Test
	public void laserIsCutShortByTheMapBlock() {
		// the block spans x 1050-1350, y 500-620
		ValueEntry hit = Collider.findHit(new Vector22(1200, 300), new Vector22(1200, 800), world,
				MirandaPlane.HIT_MASK, Team.fromIndex(0));
		assertNotNull(hit);
		assertTrue(hit.anchor instanceof TileMapRenderer);
		assertEquals(0.4F, hit.weight, 0.01F);
	}

	@Test
	public void mapGeometryInitsAgainAsARefreshDoesAndStillStopsTheLaser() {
		// GameState.refresh after a re-made display (texture detail) inits the map pieces again
		List geometry = world.getWorldData().getFirstTypeList();
		for (int i = 0; i < geometry.size(); i++) {
			((TileMapRenderer) geometry.get(i)).init(game);
		}
		laserIsCutShortByTheMapBlock();
	}

	@Test
	public void aFullyChargedLaserDoesItsFullDamage() {
		MirandaPlane miranda = (MirandaPlane) spawn(first, PlaneType2.MIRANDA, 1200, 300);
		miranda.setInputs(pressing(ControlKey.FIRE_PRIMARY));
		for (int i = 0; i < 120 && miranda.teleportCharge < 1000; i++) {
			world.update();
			miranda.setPosition(1200, 300);
		}
		assertEquals(1000, miranda.teleportCharge, 0);
		miranda.setInputs(new boolean[Plane.ruleCount]);
		for (int i = 0; i < 5 && miranda.laser == null; i++) {
			world.update();
		}
		assertNotNull(miranda.laser);
		// a plain shot's 26 grows with the charge to 122, as the bouncing shot's does
		assertEquals(122, miranda.laser.getDamage(), 0);
	}

	@Test
	public void aBombersTailGunPointsBehindItWhicheverWayItFaces() {
		Plane bomber = spawn(first, PlaneType2.BOMBER, 1200, 300);
		bomber.setAngle2(10);
		// the gun faces back (180) from the plane: 10 + 180 is -170
		Vector22 shot = ((MovingTarget) bomber.getWeapon1()).getTargetPosition();
		assertEquals(-170, MathUtil.angleOf(shot), 1);
	}

	@Test
	public void healthPackIsPickedUpAndHealsOverTime() {
		Plane plane = spawn(first, PlaneType2.BIPLANE, 1200, 300);
		plane.moved(null, 100, 0);
		float hurt = plane.getCurrentHealth();
		PowerUp pack = new HealthPack(game, 100, true);
		pack.getPosition().set(1210, 300);
		game.getWorldState().send(new NetworkAction(game, pack));
		for (int i = 0; i < 30; i++) {
			world.update();
			plane.setPosition(1200, 300);
		}
		assertFalse(pack.isActive());
		assertFalse(world.getItems().contains(pack));
		assertTrue(plane.getCurrentHealth() > hurt);
	}

	@Test
	public void spawnedShieldIsCarriedRaisedOnUseAndLapses() {
		// a powerup spawner of the map, giving a shield every half second
		PowerupCrate spawner = new PowerupCrate(game);
		spawner.setPosition(1200, 300);
		spawner.setChoices(CollectionUtils.listOf(new Object[] { PowerUpType.SHIELD }));
		spawner.snapZ(0.5F);
		spawner.init(game);
		game.getWorldState().send(new NetworkAction(game, spawner));
		Plane plane = spawn(first, PlaneType2.BIPLANE, 1200, 300);
		for (int i = 0; i < 5; i++) {
			world.update();
			plane.setPosition(1200, 300);
		}
		assertTrue(plane.getCarriedItem() instanceof ShieldPowerup2);

		plane.setInputs(pressing(ControlKey.USE_POWERUP));
		world.update();
		plane.setInputs(new boolean[Plane.ruleCount]);
		world.update();
		assertNull(plane.getCarriedItem());
		ShieldPowerup shield = shieldOf(plane);
		assertNotNull(shield);
		// 2.5 s, then a short fade
		for (int i = 0; i < 120; i++) {
			world.update();
		}
		assertFalse(world.getItems().contains(shield));
	}

	@Test
	public void mineHomesOnTheNearerOfTwoEnemiesInRange() throws Exception {
		BotController third = server.getSpawner().createBot();
		Thread.sleep(50);
		server.update(1);
		// spawned high in the west, with room to drift while the others spawn
		Plane near = spawn(first, PlaneType2.BIPLANE, 150, 950);
		Plane far = spawn(second, PlaneType2.BIPLANE, 150, 800);
		Plane layer = spawn(third, PlaneType2.EXPLODET, 600, 300);
		// the nearer enemy comes first in the plane list the mine searches
		assertEquals(near, game.getGameState().getStateManager().getPlanes().get(0));

		layer.setInputs(pressing(ControlKey.FIRE_SECONDARY));
		ExplodingMine mine = null;
		for (int i = 0; i < 30 && mine == null; i++) {
			world.update();
			layer.setPosition(600, 300);
			List items = world.getItems();
			for (int j = 0; j < items.size(); j++) {
				if (items.get(j) instanceof ExplodingMine) {
					mine = (ExplodingMine) items.get(j);
				}
			}
		}
		layer.setInputs(new boolean[Plane.ruleCount]);
		assertNotNull(mine);
		// the mine slows to a stop before it starts searching
		for (int i = 0; i < 60 && !mine.finished; i++) {
			world.update();
			layer.setPosition(600, 300);
			near.setPosition(1800, 300);
			far.setPosition(1900, 300);
		}
		assertTrue(mine.finished);

		// both within the biplane's range of 77: one 35 above, one 60 below
		Vector22 at = new Vector22(mine.getPosition());
		// the layer out of the way of the planes' bodies
		layer.setPosition(300, 300);
		near.setPosition(at.x, at.y + 35);
		far.setPosition(at.x, at.y - 60);
		world.update();
		assertTrue(mine.hasTarget);
		assertTrue("homed on " + mine.targetPos + ", near " + near.getPosition() + ", far " + far.getPosition(),
				mine.targetPos.distanceSq(near.getPosition()) < mine.targetPos.distanceSq(far.getPosition()));
	}

	private ShieldPowerup shieldOf(Plane plane) {
		List items = world.getItems();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof ShieldPowerup && ((ShieldPowerup) items.get(i)).getPlane() == plane) {
				return (ShieldPowerup) items.get(i);
			}
		}
		return null;
	}
}
