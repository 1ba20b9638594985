package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * The game screen: holds the level in play, the players of the server (their slots), the local
 * player, and on a local instance the in-game interface (chat, kill feed, team and plane
 * selection, scoreboard, HUD and camera). One instance lives as long as the game; start() puts a
 * newly loaded level in it and reset() empties it after a disconnect.
 */
public class ChatPanel2 extends ScreenWidget implements BindingVisitor {
	private static final Logger log = Logger.getLogger(ChatPanel2.class);

	/**
	 * Starts the server's own lines in the chat.
	 */
	public static final String PREFIX = MarkupParser.colorCode(Color2.YELLOW);

	// Debug switches, read by the renderers.
	public static boolean debugDraw;
	public static boolean debugEnabled;
	public static boolean debugOverlay;
	public static boolean debugRender;
	public static boolean debugToggle;
	public static boolean enabled;

	/**
	 * Number of plane presets shown by the plane selection: two rows of five.
	 */
	private static final int PRESET_COUNT = 10;

	private final AltitudeGame game;
	private final TaskQueue gameStore;
	private final RenderTaskManager challengeTrackers;
	private LogSettings profile;
	private GameState currentScreen;
	private ResourceManager resources;

	/** Player id -> PlayerSlot, in id order. */
	private final Map slots = new TreeMap();
	private int localPlayerId = -1;
	private boolean disabled;
	private Loadout[] loadoutPresets;
	private final LevelSettings teamRules;

	// In-game interface; only on a local instance.
	private CameraController camera;
	private HudRenderer hud;
	private HudLayout scoreboard;
	private ScrollingMessageList killFeed;
	private ScrollingMessageList centerMessages;
	private TeamSelectScreen teamSelect;
	private PlaneSelectionUI planeSelect;
	private boolean scoreboardShown;
	private float viewScale = 1f;
	/** Updates since the level was put in play. */
	private int time;

	/** The in-game chat panel. */
	ChatPanel chatView;
	/** The chat's input, closed while a menu is open. */
	ChatPanel chatInput;
	/** True when the typed chat line goes to the team only. */
	boolean channel;
	/** True from the start of a level until the player has spawned the first time. */
	boolean joining;
	/** The team the local player is on. */
	Team currentTeam = Team.SPECTATOR;
	/** True while the chosen plane waits to be spawned. */
	boolean waiting;
	/** Shown while the chosen plane waits to be spawned. */
	ProgressDialog progressIndicator;
	/** Reconnect attempts to the account service so far. */
	int connectAttempts;
	/** Builds and spawns the local player's plane from the chosen loadout. */
	private final PlaneSelectionModel planeModel = new PlaneSelectionModel(this);
	/** Updates left before a dead player's next plane spawns. */
	private int respawnTicks;
	/** The respawn bar (controls, plane and team buttons), shown while the player has no plane. */
	private PanelGroup respawnPanels;
	/** The results of the round that ended (the winner), shown for their time. */
	private TimedEffect roundPanel;
	/** The round's awards (the mode's scoring rules), shown under roundPanel while it shows. */
	private ServerListScreen awards;
	/** The window of the player last picked on the scoreboard (PlayerInfoScreen). */
	FocusableWindow playerInfo;

	public ChatPanel2(ServerConnection3 connection) {
		super(connection);
		this.game = connection.getContext();
		this.gameStore = new TaskQueue(this);
		this.challengeTrackers = new RenderTaskManager(game);
		this.loadoutPresets = createDefaultPresets();
		this.teamRules = new LevelSettings(game);
	}

	private static Loadout[] createDefaultPresets() {
		// One preset per plane in the order of the plane unlockables, twice.
		List planes = (List) PerkRegistry.perksByType.get(UnlockCategory.PLANE);
		Loadout[] presets = new Loadout[PRESET_COUNT];
		for (int i = 0; i < PRESET_COUNT; i++) {
			PlaneType2 plane = PlaneType2.LOOPY;
			if (planes != null && planes.size() > 0) {
				plane = (PlaneType2) PerkRegistry.perkPlanes.get(planes.get(i % planes.size()));
			}
			presets[i] = new Loadout(plane, 0, 0, 0);
		}
		return presets;
	}

	// ------------------------------------------------------------------
	// The game
	// ------------------------------------------------------------------

	public AltitudeGame getContext() {
		return game;
	}

	public AltitudeGame getGame2() {
		return game;
	}

	public AltitudeGame getGui() {
		return game;
	}

	public AltitudeGame getWorld() {
		return game;
	}

	/**
	 * The queue of challenge and unlock notices; the profile reports to it.
	 */
	public TaskQueue getGameStore() {
		return gameStore;
	}

	/**
	 * Installs the player's profile. The challenge trackers are rebuilt for it.
	 */
	public void setCurrent(LogSettings fsm) {
		this.profile = fsm;
		challengeTrackers.markAllDirty();
		if (fsm != null) {
			fsm.getState().getEntry(Stats.experienceStat).addListener(new ChangeHandler(this));
		}
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isDisabled() {
		return disabled;
	}

	// ------------------------------------------------------------------
	// The level in play
	// ------------------------------------------------------------------

	/**
	 * Called before a level is loaded for a server.
	 */
	public void prepare() {
		closeMenus();
		clearHud();
		joining = true;
	}

	/**
	 * Puts a newly loaded level in play.
	 */
	public void start(GameScreenManager level, ResourceManager resources) {
		log.info("starting level for " + game);
		this.resources = resources;
		// The players' planes flew in the level before; each spawns again in this one, and its
		// round counts (kills, deaths) start from zero.
		for (Iterator i = slots.values().iterator(); i.hasNext();) {
			PlayerSlot slot = (PlayerSlot) i.next();
			slot.setSkin(null);
			slot.resetInventory();
		}
		this.roundPanel = null;
		this.currentScreen = new GameState(game, level, resources);
		this.currentScreen.start();
		this.time = 0;
		this.joining = true;
		this.waiting = false;
		challengeTrackers.markAllDirty();
		if (game.isLocalInstance()) {
			buildInterface();
			showTeamSelect();
		}
	}

	/**
	 * The round ended (the server sent its results): on a local instance the mode's results panel
	 * shows.
	 */
	public void refreshRound() {
		if (game.isLocalInstance() && getMatch() != null) {
			roundPanel = getMatch().createPanel();
			List players = new ArrayList();
			for (Iterator i = slots.values().iterator(); i.hasNext();) {
				PlayerSlot slot = (PlayerSlot) i.next();
				if (!Team.SPECTATOR.equals(slot.getProfile().getTeam())) {
					players.add(slot);
				}
			}
			List rules = getMatch().getAllowedTypes();
			awards = players.isEmpty() ? null : new ServerListScreen(game,
					(ScoringRule[]) rules.toArray(new ScoringRule[rules.size()]), players, getLocalSlot(),
					TimeUtil.secondsToFrames(30));
		}
	}

	/**
	 * A player earned points (experience) in the round: they count to its score, and its order
	 * becomes the latest of all the players', so of two equal scores the one reached first ranks
	 * first.
	 */
	public void addScore(PlayerSlot slot, int points) {
		int latest = 0;
		for (Iterator i = slots.values().iterator(); i.hasNext();) {
			PropertyOwner other = ((PlayerSlot) i.next()).getInventory();
			latest = Math.max(latest, ((Integer) other.order.get()).intValue());
		}
		slot.getInventory().score.add(points);
		slot.getInventory().order.set(Integer.valueOf(latest + 1));
	}

	/**
	 * Empties the game screen after a disconnect.
	 */
	public void reset() {
		closeMenus();
		clearHud();
		currentScreen = null;
		roundPanel = null;
		resources = null;
		slots.clear();
		localPlayerId = -1;
		currentTeam = Team.SPECTATOR;
		joining = false;
		waiting = false;
	}

	public GameState getCurrentScreen() {
		return currentScreen;
	}

	public GameState getScene() {
		return currentScreen;
	}

	/**
	 * The rules of the level in play.
	 */
	public TargetFilter getMatch() {
		return currentScreen == null ? null : currentScreen.getTargetFilter();
	}

	/**
	 * The level's clock: updates since it was put in play.
	 */
	public int getTime() {
		return time;
	}

	public boolean isActive() {
		return currentScreen != null && !disabled;
	}

	/**
	 * A request from the menus (for example a friend's "join game" link): joins that server.
	 */
	public void handleLoadRequest(LoadRequest request) {
		getGame().joinServerIfNeeded(request);
	}

	// ------------------------------------------------------------------
	// Players
	// ------------------------------------------------------------------

	/**
	 * A player's slot changed on the server: active adds or updates it, inactive removes it.
	 */
	public void setState(boolean active, int playerId, Payload2 config) {
		Integer id = Integer.valueOf(playerId);
		if (!active) {
			PlayerSlot removed = (PlayerSlot) slots.remove(id);
			if (removed != null && scoreboard != null) {
				scoreboard.setItems(getPlayerSlots());
			}
			return;
		}
		PlayerSlot slot = (PlayerSlot) slots.get(id);
		if (slot == null) {
			slot = new PlayerSlot(playerId, config);
			slots.put(id, slot);
			if (localPlayerId < 0 && isLocalAccount(config)) {
				// The server names no id in its join answer: the local player is the slot of
				// this game's own account.
				localPlayerId = playerId;
			}
			if (scoreboard != null) {
				scoreboard.addObject(slot);
			}
		} else {
			slot.setProfile(config);
		}
		if (game.isHeadless() && game.getGameConfig().getServer() != null) {
			// The server sends a player its teammates' planes (ShipInputHandler): its session
			// follows the team the player chose.
			ClientSession session = game.getGameConfig().getServer().getPlayerHandler().getSessionByPlayerId(playerId);
			if (session != null) {
				session.setTeam(config.getTeam());
			}
		}
		if (scoreboard != null) {
			scoreboard.setItems(getPlayerSlots());
		}
		if (playerId == localPlayerId) {
			Team team = config.getTeam();
			if (team != null && !team.equals(currentTeam)) {
				currentTeam = team;
				refreshTeamState();
			}
		}
	}

	/**
	 * The slot of the given player; UNKNOWN_PLAYER for an id that is not in the game.
	 */
	public PlayerSlot getSlot(int playerId) {
		PlayerSlot slot = (PlayerSlot) slots.get(Integer.valueOf(playerId));
		return slot == null ? PlayerSlot.UNKNOWN_PLAYER : slot;
	}

	public PlayerSlot getSlot(Integer playerId) {
		return getSlot(playerId.intValue());
	}

	public List getPlayerSlots() {
		return new ArrayList(slots.values());
	}

	/**
	 * Whether a player's profile is this game's own account.
	 */
	private boolean isLocalAccount(Payload2 config) {
		if (game.isHeadless() || config == null || config.getVaporProfile() == null) {
			return false;
		}
		return ObjectUtils.equal(config.getVaporProfile().getVaporId(),
				game.getRendererState().getLocalAccount().getVaporId());
	}

	/**
	 * Whether the local player ignores the chat of the given player (its account is blocked in
	 * the friend service, see the ignore command).
	 */
	public boolean isIgnored(PlayerSlot slot) {
		if (game.getSession() == null || game.getSession().getFriendService() == null
				|| slot == null || slot.getProfile() == null || slot.getProfile().getVaporProfile() == null) {
			return false;
		}
		FriendInfo info = (FriendInfo) game.getSession().getFriendService().getFriendStates()
				.get(slot.getProfile().getVaporProfile().getVaporId());
		return info != null && info.isBlocked();
	}

	/**
	 * New round stats of the players arrived (StateSnapshot): the scoreboard shows them again.
	 */
	public void finishLoad() {
		if (scoreboard != null) {
			scoreboard.setItems(getPlayerSlots());
		}
	}

	public List getSlots() {
		return getPlayerSlots();
	}

	/**
	 * The planes of all players that have one.
	 */
	public List getPlanes() {
		List planes = new ArrayList();
		for (Iterator i = slots.values().iterator(); i.hasNext();) {
			Plane plane = ((PlayerSlot) i.next()).getSkin();
			if (plane != null) {
				planes.add(plane);
			}
		}
		return planes;
	}

	/**
	 * Sets the id of the local player, as the server assigned it.
	 */
	public void setPlayerId(int playerId) {
		this.localPlayerId = playerId;
	}

	public int getPlayerModel() {
		return localPlayerId;
	}

	public int getPlayerId() {
		return localPlayerId;
	}

	public PlayerSlot getLocalSlot() {
		return getSlot(localPlayerId);
	}

	/**
	 * The local player's plane, or null.
	 */
	public Plane getPlane() {
		PlayerSlot slot = (PlayerSlot) slots.get(Integer.valueOf(localPlayerId));
		return slot == null ? null : slot.getSkin();
	}

	public Plane getRound() {
		return getPlane();
	}

	public boolean hasPlane() {
		return getPlane() != null;
	}

	public boolean isAlive() {
		Plane plane = getPlane();
		return plane != null && plane.isAlive();
	}

	/**
	 * True when there is a living local plane to steer.
	 */
	public boolean isReady() {
		return isAlive();
	}

	/**
	 * The server's settings for choosing teams (balancing, team size).
	 */
	public LevelSettings getTeamRules() {
		return teamRules;
	}

	/**
	 * The team a player joins when nothing decides otherwise: the level's first team.
	 */
	public Team getDefaultTeam() {
		TargetFilter match = getMatch();
		if (match != null && match.getTypes().size() > 0) {
			return (Team) match.getTypes().get(0);
		}
		return Team.SPECTATOR;
	}

	public Loadout[] getLoadoutPresets() {
		return loadoutPresets;
	}

	// ------------------------------------------------------------------
	// Team and plane
	// ------------------------------------------------------------------

	/**
	 * Asks the server to put the local player on the given team.
	 */
	public void setTeam(Team team) {
		PlayerSlot slot = getLocalSlot();
		if (slot == PlayerSlot.UNKNOWN_PLAYER) {
			currentTeam = team;
			return;
		}
		Payload2 config = copyConfig(slot.getProfile());
		config.team = team;
		game.getWorldState().send(new SyncedEntity(game, true, localPlayerId, config));
		currentTeam = team;
	}

	/**
	 * After a team change: a spectator sees the level, a player chooses a plane.
	 */
	public void refreshTeamState() {
		if (!game.isLocalInstance()) {
			return;
		}
		if (currentTeam == null || currentTeam.equals(Team.SPECTATOR)) {
			if (planeSelect != null) {
				planeSelect.setWindowVisible(false);
			}
			return;
		}
		showPlaneSelect();
	}

	/**
	 * The local player chose a plane: it is sent to the server, which spawns it.
	 */
	public void handleLoadout(Loadout loadout) {
		PlayerSlot slot = getLocalSlot();
		if (slot == PlayerSlot.UNKNOWN_PLAYER) {
			return;
		}
		Payload2 config = copyConfig(slot.getProfile());
		config.loadout = loadout;
		slot.setProfile(config);
		game.getWorldState().send(new SyncedEntity(game, true, localPlayerId, config));
		if (planeSelect != null) {
			planeSelect.setWindowVisible(false);
		}
		if (respawnPanels != null) {
			respawnPanels.setModel(loadout);
		}
		// The first choice spawns the plane at once; later ones fly with the next respawn.
		boolean first = joining;
		joining = false;
		if (first && !isAlive() && currentTeam != null && !currentTeam.equals(Team.SPECTATOR)) {
			spawnPlane();
		}
	}

	/**
	 * Builds the local player's plane from its loadout at a spawn point of its team and puts it in
	 * the game (the server registers it and tells the others).
	 */
	private void spawnPlane() {
		respawnTicks = getMatch() == null ? 0 : (int) getMatch().getRange();
		planeModel.buildLists();
		planeModel.applySelection();
	}

	/**
	 * A player on a team whose plane died gets the next one after the mode's respawn delay.
	 */
	private void updateRespawn() {
		if (joining || getMatch() == null || currentTeam == null || currentTeam.equals(Team.SPECTATOR)
				|| getLocalSlot() == PlayerSlot.UNKNOWN_PLAYER) {
			return;
		}
		if (isAlive()) {
			respawnTicks = (int) getMatch().getRange();
		} else if (respawnTicks > 0) {
			respawnTicks--;
		} else {
			spawnPlane();
		}
	}

	/**
	 * A button of the respawn bar: works like pressing its key.
	 */
	public void visit(InputBinding binding) {
		ControlSettings controls = getControls();
		if (binding == controls.teamKey) {
			showTeamSelect();
		} else if (binding == controls.keyMap) {
			if (currentTeam != null && !currentTeam.equals(Team.SPECTATOR)) {
				showPlaneSelect();
			} else {
				showTeamSelect();
			}
		} else if (binding == controls.menuKey) {
			getGame().handleMenuKey();
		}
	}

	/**
	 * The presets were edited in the plane selection.
	 */
	public void handleLoadouts(Loadout[] loadouts) {
		if (loadouts != null && loadouts.length == PRESET_COUNT) {
			loadoutPresets = loadouts;
		}
	}

	private static Payload2 copyConfig(Payload2 old) {
		Payload2 config = new Payload2(old.profile);
		config.loadout = old.loadout;
		config.team = old.team;
		config.level = old.level;
		return config;
	}

	/**
	 * Lays the in-game windows out again for the screen.
	 */
	public void updateLayout() {
		if (chatView != null) {
			chatView.setSize(512, 160);
			chatView.setLocation(0, 0);
		}
		if (scoreboard != null) {
			scoreboard.setSize(1024 - 2 * Layout.getVersion(), 768 - 2 * Layout.getVersion());
			scoreboard.setMargins(Layout.getVersion(), Layout.getVersion());
		}
	}

	/**
	 * Unlocks and rank changes: the plane selection is built again.
	 */
	public void refresh() {
		if (planeSelect != null && game.getFsm() != null) {
			planeSelect.setConfigs(loadoutPresets);
		}
	}

	public void onChallengeCompleted(Challenge challenge) {
		challengeTrackers.markDirty(challenge);
	}

	public void onUnlocked(Unlockable unlockable) {
		refresh();
	}

	// ------------------------------------------------------------------
	// Chat and messages
	// ------------------------------------------------------------------

	/**
	 * Chat lines typed by the local player are sent as this player.
	 */
	public int getRecipient() {
		return localPlayerId;
	}

	/**
	 * Where the typed chat lines go.
	 */
	public ServerLoadState getEventHandler() {
		return game.getWorldState();
	}

	/**
	 * Whether a typed command line may be echoed in the chat: lines with a password are not.
	 */
	public boolean canUse(Command3 command) {
		ChatCommand[] parameters = command.getParameters(new String[0]);
		if (parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i] instanceof PasswordArgument) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows a line in the chat.
	 */
	public void postMessage(String text) {
		if (chatView != null) {
			chatView.setLabel(text.endsWith("\n") ? text : text + "\n", false);
		}
	}

	/**
	 * A chat line of a player. A team line is shown only to players of the same team, and no line
	 * of an ignored player is shown.
	 */
	public void saveState(PlayerSlot slot, boolean teamOnly, String text) {
		if (isIgnored(slot)) {
			return;
		}
		if (teamOnly) {
			Team team = slot.getProfile().getTeam();
			if (team == null || !team.equals(currentTeam)) {
				return;
			}
		}
		StringBuilder line = new StringBuilder();
		if (teamOnly) {
			line.append("[Team] ");
		}
		line.append(slot.getDisplayName()).append(MarkupParser.colorCode(Color2.WHITE)).append(": ").append(text);
		postMessage(line.toString());
	}

	/**
	 * The kill feed.
	 */
	public ScrollingMessageList getChat() {
		return killFeed;
	}

	/**
	 * Messages in the middle of the screen (awards, experience).
	 */
	public ScrollingMessageList getMessages() {
		return centerMessages;
	}

	// ------------------------------------------------------------------
	// Camera
	// ------------------------------------------------------------------

	public CameraController getView() {
		return camera;
	}

	/**
	 * How much of the world the screen shows: 1 shows 1024x768 world units, 1.5 half again as
	 * much. The server sets it with the map.
	 */
	public float getViewScale() {
		return viewScale;
	}

	public void setViewScale(float viewScale) {
		this.viewScale = viewScale;
	}

	/**
	 * The size of the world in play, for the camera.
	 */
	public Rect getWorldBounds() {
		if (currentScreen == null) {
			return new Rect(0, 0, 1024, 768);
		}
		return currentScreen.getScene().getWorldData().getBounds();
	}

	// ------------------------------------------------------------------
	// Windows and input
	// ------------------------------------------------------------------

	private void buildInterface() {
		if (camera == null) {
			camera = new CameraController(this);
			hud = new HudRenderer(this);
			Font2 font = game.getHost().getAsset(FontPreset.Arial_15_plain_simple);
			killFeed = new ScrollingMessageList(font, new Scalar(1014), TimeUtil.secondsToFrames(6f), TimeUtil.secondsToFrames(10f), 5);
			killFeed.setOrigin(0, 768);
			centerMessages = new ScrollingMessageList(font, new Scalar(512), TimeUtil.secondsToFrames(3f), TimeUtil.secondsToFrames(5f), 3);
			centerMessages.setOrigin(0, 480);
			// ChatPanel sends its typed lines through its own ChatInputListener.
			chatView = new ChatPanel(this, font);
			chatInput = chatView;
			teamSelect = new TeamSelectScreen(this, new StateChangeHandler(this));
			planeSelect = new PlaneSelectionUI(game, new GameEventCallback(this), loadoutPresets);
			scoreboard = new HudLayout(getGame());
			progressIndicator = new ProgressDialog(null, null, "Joining", "Waiting for the server ...");
			progressIndicator.setVisible(false);
			respawnPanels = new PanelGroup(game, loadoutPresets[0], this);
			updateLayout();
		}
		chatView.setVisible(true);
		chatView.setEditing(true);
		scoreboard.setItems(getPlayerSlots());
		if (getMatch() != null) {
			List teams = getMatch().getTypes();
			Team[] array = (Team[]) teams.toArray(new Team[teams.size()]);
			scoreboard.setTeams(array);
			teamSelect.setTeams(array);
		}
		scoreboard.setActive(false);
	}

	private void showTeamSelect() {
		if (teamSelect != null) {
			chatInput.setActive(false);
			teamSelect.setVisible(true);
		}
	}

	private void showPlaneSelect() {
		if (planeSelect != null) {
			chatInput.setActive(false);
			planeSelect.setConfigs(loadoutPresets);
			planeSelect.setWindowVisible(true);
		}
	}

	/**
	 * Closes the in-game menus (team and plane selection, chat input).
	 */
	public void closeMenus() {
		if (teamSelect != null) {
			teamSelect.setVisible(false);
		}
		if (planeSelect != null) {
			planeSelect.setWindowVisible(false);
		}
		if (chatInput != null) {
			chatInput.setActive(false);
		}
		if (progressIndicator != null) {
			progressIndicator.setActive(false);
		}
		if (respawnPanels != null) {
			respawnPanels.setVisible(false);
		}
	}

	/**
	 * Hides the HUD parts and empties the message lists.
	 */
	public void clearHud() {
		if (scoreboard != null) {
			scoreboard.setActive(false);
		}
		scoreboardShown = false;
		if (chatView != null) {
			chatView.setVisible(false);
		}
		if (killFeed != null) {
			killFeed.clear();
		}
		if (centerMessages != null) {
			centerMessages.clear();
		}
		gameStore.clear();
	}

	/**
	 * True for the windows of the in-game menus; keys still reach the game screen through them.
	 */
	public boolean isMenuWindow(FocusableWindow window) {
		if (window == null) {
			return false;
		}
		if (teamSelect != null && teamSelect.isWindow(window) || window == playerInfo) {
			return true;
		}
		// The plane selection's windows have the focus while it is open.
		return planeSelect != null && planeSelect.isDialogOpen() && window.isVisible() && !isOverlayWindow(window);
	}

	/**
	 * True for the windows that lie over the game without taking it over (chat, scoreboard, the
	 * respawn bar, which the focus falls to when a window over it closes).
	 */
	public boolean isOverlayWindow(FocusableWindow window) {
		if (window == null) {
			return false;
		}
		return scoreboard != null && scoreboard.accepts(window) || respawnPanels != null && respawnPanels.contains(window);
	}

	/**
	 * True when no in-game menu is in the way of notices.
	 */
	public boolean isIdle() {
		boolean teamOpen = teamSelect != null && teamSelect.isVisible();
		boolean planeOpen = planeSelect != null && planeSelect.isDialogOpen();
		return !teamOpen && !planeOpen && currentScreen != null;
	}

	public ChatPanel2 getOverlay() {
		return this;
	}

	/**
	 * A key that arrived while an in-game menu had focus: the scoreboard and the menu key still
	 * work.
	 */
	public void forwardKey(KeyEventInfo event) {
		if (handleScoreboardKey(event)) {
			return;
		}
		// The menu key leaves a team or plane selection for the menu, as the respawn bar's button:
		// the selection closes, so the menu is not drawn and clicked under it.
		if (event.isPressed() && !event.isConsumed() && event.isBoundTo(getControls().menuKey)) {
			event.consume();
			closeMenus();
			visit(getControls().menuKey);
		}
	}

	private ControlSettings getControls() {
		return game.getOptions().getGameplay().getAltitudeControls();
	}

	private boolean handleScoreboardKey(KeyEventInfo event) {
		if (event.isBoundTo(getControls().scoreboardKey) && scoreboard != null && currentScreen != null) {
			scoreboardShown = event.isPressed();
			scoreboard.setActive(scoreboardShown);
			event.consume();
			return true;
		}
		return false;
	}

	public void onEvent(KeyEventInfo event) {
		if (event.isConsumed() || currentScreen == null) {
			return;
		}
		if (handleScoreboardKey(event)) {
			return;
		}
		// The game mode (the tutorial) hears the keys first: Return answers its "Press Enter to continue".
		if (getMatch() != null) {
			getMatch().onCommand(event);
		}
		ControlSettings controls = getControls();
		boolean press = event.isPressed() && !event.isRepeat() && !event.isConsumed();
		if (!press) {
			// Only presses open anything.
		} else if (event.isBoundTo(controls.chatKey) && chatInput != null) {
			channel = false;
			chatInput.setText("Say: ");
			chatInput.setActive(true);
			event.consume();
		} else if (event.isBoundTo(controls.teamChatKey) && chatInput != null) {
			channel = true;
			chatInput.setText("Team: ");
			chatInput.setActive(true);
			event.consume();
		} else if (event.isBoundTo(controls.keyMap)) {
			// The plane selection for a player; the team selection for a spectator.
			if (currentTeam != null && !currentTeam.equals(Team.SPECTATOR)) {
				showPlaneSelect();
			} else {
				showTeamSelect();
			}
			event.consume();
		} else if (event.isBoundTo(controls.teamKey)) {
			showTeamSelect();
			event.consume();
		}
	}

	/**
	 * Steers the local plane from the keyboard while no menu has the focus.
	 */
	private void steerPlane() {
		Plane plane = getPlane();
		if (plane == null || !plane.isAlive() || disabled || !game.isLocalInstance()) {
			return;
		}
		FocusableWindow focused = WindowManager.getInstance().getFocused();
		boolean free = focused == null || !focused.isVisible() || isOverlayWindow(focused);
		ControlSettings controls = getControls();
		InputState keys = game.getHud();
		boolean[] flags = new boolean[plane.getInputs().length];
		if (free) {
			flags[ControlKey.UP.ordinal()] = keys.isBindingPressed(controls.up);
			flags[ControlKey.DOWN.ordinal()] = keys.isBindingPressed(controls.down);
			flags[ControlKey.LEFT.ordinal()] = keys.isBindingPressed(controls.left);
			flags[ControlKey.RIGHT.ordinal()] = keys.isBindingPressed(controls.right);
			flags[ControlKey.FIRE_PRIMARY.ordinal()] = keys.isBindingPressed(controls.firePrimary);
			flags[ControlKey.FIRE_SECONDARY.ordinal()] = keys.isBindingPressed(controls.fireSecondary);
			flags[ControlKey.USE_POWERUP.ordinal()] = keys.isBindingPressed(controls.usePowerup);
		}
		plane.setInputs(flags);
	}

	public void handleMessage(MouseInputEvent event) {
	}

	// ------------------------------------------------------------------
	// Update and render
	// ------------------------------------------------------------------

	public void update() {
		if (currentScreen == null) {
			return;
		}
		time++;
		steerPlane();
		currentScreen.update();
		updateRespawn();
		if (respawnPanels != null) {
			// The respawn bar shows while the player has no plane and no menu is open.
			boolean show = !isAlive() && isIdle();
			if (show != respawnPanels.isVisible()) {
				respawnPanels.setSource(currentTeam);
				respawnPanels.setVisible(show);
			}
		}
		// Challenges are tracked only with a player profile.
		if (game.getFsm() != null) {
			challengeTrackers.setRenderTarget(getPlane());
		}
		gameStore.update();
		if (roundPanel != null) {
			roundPanel.update();
			if (awards != null) {
				awards.update();
			}
			if (!roundPanel.isDone()) {
				roundPanel = null;
			}
		}
		if (camera != null) {
			camera.update();
		}
		if (killFeed != null) {
			killFeed.update();
		}
		if (centerMessages != null) {
			centerMessages.update();
		}
	}

	public void render(float alpha) {
		if (currentScreen == null) {
			return;
		}
		if (camera != null) {
			camera.interpolate(alpha);
		}
		currentScreen.render(alpha);
		if (hud != null && isAlive()) {
			hud.renderHud(alpha);
		}
		if (hud != null && debugOverlay) {
			hud.drawDebugOverlay();
		}
		if (killFeed != null) {
			killFeed.render(alpha, 0);
		}
		if (centerMessages != null) {
			centerMessages.render(alpha, 0);
		}
		// Notices (challenges, unlocks) and the round's results are drawn over the game.
		gameStore.tick(alpha);
		if (roundPanel != null) {
			if (awards != null) {
				awards.onTime(alpha);
			}
			roundPanel.onTime(alpha);
		}
		// The game mode draws over everything (the tutorial's lessons).
		if (getMatch() != null) {
			getMatch().onTick(alpha);
		}
	}

	public String toString() {
		return "ChatPanel2[level=" + currentScreen + ", players=" + slots.size() + ", local=" + localPlayerId + "]";
	}
}
