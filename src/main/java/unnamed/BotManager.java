package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * The server's bots: players with no client, each flown by a {@link BotController}. The config's
 * bot settings decide how many there are (numberOfBots), how well they fly (botDifficulty),
 * whether they even out the two teams of a team game (botsBalanceTeams), and from how many human
 * players on they step aside as spectators (botSpectateThreshold). The tutorial adds bots of its
 * own with createBot. Everything runs in update, on the server's thread.
 */
public class BotManager {
	private static final Logger log = Logger.getLogger(BotManager.class);

	final GameServer2 server;
	private final List bots = new ArrayList();
	/** Bots asked for by createBot, joined on the next update. */
	private final List pending = new ArrayList();
	/** Config bots and the others. */
	private int configBots;
	private int nextNumber = 1;
	/** When the bots last acted; they act once per game tick, however often update runs. */
	private long lastTick;
	private static final long TICK_MILLIS = Math.round(1000.0 / TimeUtil.secondsToFrames(1.0F).getValue());

	public BotManager(GameServer2 server) {
		this.server = server;
	}

	private BotConfig getConfig() {
		return server.getConfig().getBotConfig();
	}

	/**
	 * The bots in the game.
	 */
	public synchronized int getBotCount() {
		return bots.size();
	}

	/**
	 * Whether the player is one of the bots (the server's game flies their planes).
	 */
	public synchronized boolean isBot(int playerId) {
		for (int i = 0; i < bots.size(); i++) {
			if (((BotController) bots.get(i)).getPlayerId() == playerId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a bot of the config's difficulty; it joins on the next update.
	 */
	public synchronized BotController createBot() {
		BotController bot = new BotController(this, "Bot " + nextNumber++, getConfig().getBotDifficulty());
		pending.add(bot);
		return bot;
	}

	/**
	 * One game tick: the number of bots follows the config, bots spectate or play by the count
	 * of human players, the teams are evened out, dead bots spawn again and every bot flies.
	 */
	public void update() {
		long now = System.currentTimeMillis();
		if (now - lastTick < TICK_MILLIS) {
			return;
		}
		lastTick = now;
		TargetFilter mode = server.getGame().getCurrentScene();
		if (mode == null) {
			return;
		}
		List toJoin;
		synchronized (this) {
			while (configBots < getConfig().getNumberOfBots()) {
				createBot();
				configBots++;
			}
			while (configBots > getConfig().getNumberOfBots() && !bots.isEmpty()) {
				remove((BotController) bots.get(bots.size() - 1));
				configBots--;
			}
			toJoin = new ArrayList(pending);
			pending.clear();
		}
		for (int i = 0; i < toJoin.size(); i++) {
			join((BotController) toJoin.get(i), mode);
		}

		ChatPanel2 world = server.getPlayerHandler().getWorld();
		int humans = server.getPlayerHandler().getSessions().size();
		boolean spectate = humans >= getConfig().getBotSpectateThreshold();
		List planes = world.getPlanes();
		Rect mapBounds = mode.getMap().getBounds();
		List current;
		synchronized (this) {
			current = new ArrayList(bots);
		}
		for (int i = 0; i < current.size(); i++) {
			BotController bot = (BotController) current.get(i);
			if (bot.isSpectating() != spectate) {
				bot.setSpectating(spectate);
				setTeam(bot, spectate ? Team.SPECTATOR : chooseTeam(mode, bot));
				continue;
			}
			if (spectate) {
				continue;
			}
			PlayerSlot slot = world.getSlot(bot.getPlayerId());
			Plane plane = slot == PlayerSlot.UNKNOWN_PLAYER ? null : slot.getSkin();
			if (plane == null || !plane.isAlive()) {
				if (bot.isRespawnDue()) {
					// A plane choice spawns the plane, as a player's does.
					bot.getConfig().loadout = randomLoadout();
					server.getPlayerHandler().updatePlayer(bot.getPlayerId(), bot.getConfig());
					spawn(bot, slot, mode);
					bot.setRespawnDelay((int) mode.getRange() + (int) TimeUtil.secondsToFrames(1.0F).getValue());
				}
				continue;
			}
			bot.update(plane, planes, mode, mapBounds);
		}
		if (getConfig().isBotsBalanceTeams() && !spectate) {
			balanceTeams(mode);
		}
	}

	private void join(BotController bot, TargetFilter mode) {
		Payload2 config = new Payload2(new VaporProfile(new UUID(0L, bot.hashCode()), bot.getName()));
		config.team = chooseTeam(mode, bot);
		config.loadout = randomLoadout();
		bot.setConfig(config);
		bot.setPlayerId(server.getPlayerHandler().addBot(config));
		// The joining choice spawns the plane; no second spawn while it is on its way.
		bot.setRespawnDelay((int) TimeUtil.secondsToFrames(1.0F).getValue());
		synchronized (this) {
			bots.add(bot);
		}
		log.info("Bot joined: " + bot + " on " + config.team);
	}

	/**
	 * Builds the bot's plane at a spawn point of its team and puts it in the game, as a player's
	 * plane choice does on the player's side (PlaneSelectionModel.applySelection).
	 */
	private void spawn(BotController bot, PlayerSlot slot, TargetFilter mode) {
		if (slot == PlayerSlot.UNKNOWN_PLAYER) {
			return;
		}
		AltitudeGame game = server.getGame();
		Plane plane = PlaneType2.create(game, bot.getConfig().getLoadout(), bot.getPlayerId(), bot.getConfig().getTeam());
		LoginPacket spawnPoint = mode.findTarget(slot);
		plane.setPosition(spawnPoint.getPosition().x, spawnPoint.getPosition().y);
		game.getWorldState().send(new NetworkAction(game, plane));
	}

	private void remove(BotController bot) {
		bots.remove(bot);
		server.getPlayerHandler().removePlayer(bot.getPlayerId());
		log.info("Bot left: " + bot);
	}

	private void setTeam(BotController bot, Team team) {
		bot.getConfig().team = team;
		server.getPlayerHandler().updatePlayer(bot.getPlayerId(), bot.getConfig());
	}

	/**
	 * In a game of two teams, the smaller one (when balancing) or either at random; otherwise the
	 * game's first team, as for a player.
	 */
	private Team chooseTeam(TargetFilter mode, BotController bot) {
		List teams = mode.getTypes();
		if (teams.size() != 2) {
			return teams.isEmpty() ? Team.SPECTATOR : (Team) teams.get(0);
		}
		if (!getConfig().isBotsBalanceTeams()) {
			return (Team) teams.get(MathUtil.randomIndex(2));
		}
		int[] counts = countTeams(teams, bot);
		return counts[0] <= counts[1] ? (Team) teams.get(0) : (Team) teams.get(1);
	}

	/**
	 * Players on each of two teams, leaving one bot out.
	 */
	private int[] countTeams(List teams, BotController except) {
		int[] counts = new int[2];
		List players = server.getPlayerHandler().getPlayers();
		for (int i = 0; i < players.size(); i++) {
			PlayerSlot slot = (PlayerSlot) players.get(i);
			if (except != null && slot.getPlayerId() == except.getPlayerId()) {
				continue;
			}
			Team team = slot.getProfile().getTeam();
			if (teams.get(0).equals(team)) {
				counts[0]++;
			} else if (teams.get(1).equals(team)) {
				counts[1]++;
			}
		}
		return counts;
	}

	/**
	 * Moves one bot from the bigger of two teams to the smaller while they differ by more than one.
	 */
	private void balanceTeams(TargetFilter mode) {
		List teams = mode.getTypes();
		if (teams.size() != 2) {
			return;
		}
		int[] counts = countTeams(teams, null);
		if (Math.abs(counts[0] - counts[1]) <= 1) {
			return;
		}
		Team from = (Team) teams.get(counts[0] > counts[1] ? 0 : 1);
		Team to = (Team) teams.get(counts[0] > counts[1] ? 1 : 0);
		List current;
		synchronized (this) {
			current = new ArrayList(bots);
		}
		for (int i = 0; i < current.size(); i++) {
			BotController bot = (BotController) current.get(i);
			if (from.equals(bot.getConfig().team)) {
				log.info("Balancing teams: " + bot + " joins " + to);
				setTeam(bot, to);
				return;
			}
		}
	}

	private static Loadout randomLoadout() {
		return new Loadout(PlaneType2.VALUES[MathUtil.randomIndex(PlaneType2.COUNT)], 0, 0, 0);
	}
}
