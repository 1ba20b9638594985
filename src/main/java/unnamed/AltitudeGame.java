/*
 * Runs one game instance: either a local client with a window, sound and input, or a headless or
 * offline instance without them, driven through GameHandler's initialize, update, onRender,
 * onPause, onExit and onDestroy hooks. The static initializer picks the resource, editor, maps and
 * certificate paths, depending on whether a sibling resources folder exists. initialize builds the
 * message handlers, binds the network connection, and for local instances creates the display,
 * audio, fonts and resource cache before building the game states. Each update then advances the
 * session or the pending address lookup, turns elapsed time into whole ticks run by runTick, and
 * reads keyboard and mouse only on local instances. Most accessors go through serverConnection,
 * connection, session and fsm without checking them, so they rely on initialize having run first.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.LWJGLUtil;
import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.openal.AL;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;
import org.lwjgl.opengl.Pbuffer;
import org.lwjgl.opengl.PixelFormat;

/** A complete instance of the game. */
public class AltitudeGame extends GameHandler {

  /////////////
  // members //
  /////////////

  static final Logger log = Logger.getLogger(AltitudeGame.class);

  /**
   * True when the sibling resources folder exists at class load. The static initializer uses it to
   * choose between the sibling-folder paths and the paths relative to the working directory.
   */
  public static final boolean resourcesExist;

  /**
   * Passed, together with derivedDir, to every ResourceManager built by createHost and
   * createDefaultHost. Both paths are set only by the static initializer.
   */
  public static File resourcesDir;
  private static File derivedDir;
  public static File editorDir;
  /**
   * Resolved against editorDir as it stood at class load, as is iconsDir, so assigning editorDir
   * later moves neither of them.
   */
  public static final File mapsDir;
  public static File externalMapsDir;
  public static File certFile;
  /**
   * Read by launch and rewritten in full by saveDisplaySize. The path is relative to the working
   * directory.
   */
  public static final File optionsFile;
  public static final File iconsDir;

  /** The number of instances that have ever been created. They are numbered
   * for identification in the logs, starting with 0. */
  private static int instanceCounter = 0;

  /** Identifies this game instance and is used in the log. */
  private int instanceId;

  /** The total number of ticks run. */
  private int frameCount;

  /** Time accumulated toward the next tick. */
  private float accumulatedTime = 0;

  /** Number of ticks still to run in the current update. */
  private int pendingTicks = 0;

  /** Fraction of a tick left over after the last update. */
  private float partialTick;

  /** The game options. */
  SettingsBundle options;

  /**
   * Built in the constructor, so unlike the other handlers it already exists before initialize
   * runs. update polls its vote once per frame.
   */
  private VoteCommandRegistry inputHandler;

  /** The network connection, if any. */
  MessageDispatcher3 connection;

  /** Set for local instances started without a host address or launcher. */
  private boolean standalone;

  /**
   * Registered on the connection under its own routing byte in connect, so it must be built before
   * connect runs. The same holds for the next three handlers.
   */
  private ClientLoginHandler renderer;

  private DownloadManager simulation;

  private ServerLoadState world;

  /** Responsible for ping measurement. */
  private PingManager physics;

  private CommandHandler recorder;

  /**
   * Null until startSession runs after the address lookup succeeds. While it is set, update hands
   * elapsed time to it instead of polling the lookup.
   */
  VaporClient session;

  /**
   * Taken from the configuration when one is supplied, otherwise created by createHost for local
   * instances or by createDefaultHost for the others.
   */
  private ResourceManager mapData;

  private InputState inputState;

  /**
   * Built in initGameStates. Most player, screen and scene queries reach the current screen
   * through its state manager.
   */
  private ServerConnection3 serverConnection;

  /**
   * Replaced only through setFsm and cleared by releaseFsm. update advances it whenever it is set.
   */
  private LogSettings fsm;

  /**
   * Set by initFsm after it has installed its own FSM. While this flag is true, setFsm refuses
   * every replacement, including those coming from setSession.
   */
  private boolean fsmLocked;

  /**
   * Filled lazily by getLocalVersion. If reading the version file fails, Version.ZERO stays cached
   * and the file is not read again.
   */
  private Version localVersion;

  /**
   * Exists only on local instances. runTick passes it the connection statistics after each tick.
   */
  private StatsTracker statsTracker;

  private GameOverlay overlay;

  ////////////////
  // properties //
  ////////////////

  @Override
  public String getName() {
    return "Altitude";
  }

  public SettingsBundle getOptions() {
    return options;
  }

  public AdvancedSettings getGameConfig() {
    return options.getAdvanced();
  }

  public VoteCommandRegistry getInputHandler() {
    return inputHandler;
  }

  public MessageDispatcher3 getConnection() {
    return connection;
  }

  public boolean isSessionActive() {
    return (session !=null);
  }

  public VaporClient getSession() {
    return session;
  }

  public InputState getHud() {
    return inputState;
  }

  public LogSettings getFsm() {
    return fsm;
  }

  public RecordStore getFsmContext() {
    return fsm.getFsmContext();
  }

  public UnlockTracker2 getFsmSubsystem() {
    return fsm.getFsmSubsystem();
  }

  public UnlockTracker getCurrentGameState() {
    return fsm.getCurrentGameState();
  }

  public ClientLoginHandler getRendererState() {
    return renderer;
  }

  public DownloadManager getUpdater() {
    return simulation;
  }

  public ServerLoadState getWorldState() {
    return world;
  }

  public PingManager getPhysics() {
    return physics;
  }

  public ObjectRegistry getPlayerModel() {
    return getWorldState().getSynchronizer();
  }

  public WorldEntityLoader getMapWorld() {
    // Needs a current screen. When none exists this chain throws, unlike getCurrentScene, which
    // returns null in that case.
    return serverConnection.getStateManager().getCurrentScreen().getScene();
  }

  public int getTicks() {
    return pendingTicks;
  }

  public List getActiveHosts() {
    // The game's own resource cache always comes first. The current screen's map data is added
    // only when a screen exists. changeDisplayMode disables and later reloads every entry in this
    // list.
    List activeMaps = new ArrayList();
    activeMaps.add(getHost());
    if (getGameState() != null) {
      GameState gameState = getGameState().getStateManager().getCurrentScreen();
      if (gameState != null) {
        activeMaps.add(gameState.getMapData());
      }
    }
    return activeMaps;
  }

  public ServerConnection3 getGameState() {
    return serverConnection;
  }

  /** The game's sounds (silent on a headless server). */
  private final GameAudio audio = new GameAudio(this);

  public GameAudio getAudio() {
    return audio;
  }

  public GameOverlay getOverlay() {
    return overlay;
  }

  public ResourceManager getHost() {
    return mapData;
  }

  public NetworkPortConfig getWindow() {
    return options.getGraphics();
  }

  public Version getLocalVersion() {
    if (localVersion == null) {
      // ZERO is stored before the attempt, so that any failure below leaves a non-null cached
      // value behind.
      localVersion = Version.ZERO;
      try {
        AdvancedSettings advancedConfig = getGameConfig();
        UpdateInfo info = advancedConfig.getUpdateInfo();
        // The version file sits in the staging directory, under the name given by the update
        // info's version string.
        ResourceConfig versionInfo = (ResourceConfig)
            XmlUtil.load(new File(info.getStagingDir(), info.getVersion()),
                ResourceConfig.SERIALIZER);
        localVersion = versionInfo.getVersion();
      } catch (Exception e) {
        log.error("Failed to find local version");
      }
    }
    return localVersion;
  }

  public StatsTracker getStatsTracker() {
    return statsTracker;
  }

  /** Whether the given player id is the local player's while an FSM is set. */
  public boolean isCurrentPlayer(int playerId) {
    // False whenever no FSM is set. Also false while the current scene is the tutorial and the rank
    // is at or above the first rank level.
    return fsm != null && playerId == serverConnection.getStateManager().getPlayerModel() &&
           !(getCurrentScene() instanceof TutorialManager &&
               getFsmSubsystem().getCurrentRank().getLevel() >= RankTable.getFirstLevel().getLevel());
  }

  /**
   * Whether this game flies the player's plane: the local player's, and on a server also its
   * bots', so their shots, pickups and deaths are decided here as a client decides its own.
   */
  public boolean isLocalPlayer(int playerId) {
    GameServer2 server = getGameConfig().getServer();
    // && binds tighter than ||. The id matches when it is the local player's own, or else when the
    // instance is headless, has a server with a spawner, and that spawner marks the id as a bot.
    return playerId == getPlayerId() || isHeadless() && server != null && server.getSpawner() != null
        && server.getSpawner().isBot(playerId);
  }

  /** Whether the event belongs to the current player. */
  public boolean shouldHandleEvent(PlayerSlot eventData) {
    return isCurrentPlayer(eventData.getPlayerId());
  }

  public int getPlayerId() {
    return getGameState().getStateManager().getPlayerModel();
  }

  public FactionRef createRef(LevelScreen component) {
    return getPlayerModel().createRef(component);
  }

  /** Reads a reference written by attachComponent: the ally flag, then a 10-bit index. */
  public FactionRef createComponentOfType(
      BitInputStream componentType, Class componentClass) {
    // Must read in the same order attachComponent writes: the ally flag, then the index. Ten bits
    // hold indices 0 to 1023.
    return new FactionRef(componentType.readBoolean(), componentType.readBits(10));
  }

  public void attachComponent(
      BitOutputStream componentType, FactionRef component) {
    componentType.writeBoolean(component.isAlly());
    // Changing this width or this order also requires changing createComponentOfType.
    componentType.writeUnsignedBits(10, component.getIndex());
  }

  public TargetFilter getCurrentScene() {
    // Returns null when there is no current screen, so callers such as isCurrentPlayer see a scene
    // that is not a tutorial.
    if (serverConnection.getStateManager().getCurrentScreen() != null) {
      return serverConnection.getStateManager().getCurrentScreen().getTargetFilter();
    } else {
      return null;
    }
  }

  public boolean isHeadless() {
    return getGameConfig().isHeadless();
  }

  public boolean isOfflineMode() {
    return getGameConfig().isOffline();
  }

  public boolean hasProfile() {
    if (getGameConfig().getProfile() != null) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isLocalInstance() {
    // This flag gates the display, audio, fonts, input handling, stats and pause-menu checks
    // throughout the class.
    return (!isHeadless() && !isOfflineMode());
  }

  @Override
  public String toString() {
    // Stays -999 until the connection state and its state manager exist, so toString still works
    // in log lines written during startup.
    int playerId = -999;
    if (getGameState() != null) {
      if (getGameState().getStateManager() != null) {
        playerId = getPlayerId();
      }
    }
    return "AltGame[instance=" + instanceId + ", port=" + getWindow().getPort() +
        ", playerId=" + playerId + "]";
  }

  ///////////////
  // lifecycle //
  ///////////////

  /** Destroys the display and switches Swing to the system look and feel. */
  static void resetDisplay() {
    // Each step has its own try block, so a failure to destroy the display does not prevent the
    // look and feel from being set before the Swing dialogs open.
    try {
      Display.destroy();
      // Flushes LWJGL's X connection (as GlContextSwitcher.resumeEditor does), so the destroyed
      // window lets go of the pointer and keyboard before the Swing window opens.
      Pbuffer.getCapabilities();
    } catch (Throwable t) {
      log.warn(t, t);
    }
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      // Swing's defaults use the ClassLoader entry to load component UI classes, so this class's
      // loader is supplied for them.
      UIManager.getLookAndFeelDefaults().put("ClassLoader", AltitudeGame.class.getClassLoader());
    } catch (Throwable t) {
      log.warn(t, t);
    }
  }

  /** Adjust the game configuration to account for the perceived state of the
   * system. */
  private void prepareGameState() {
    AdvancedSettings config = options.getAdvanced();
    // initialize calls this method before connect, so the first connect reads null link settings.
    config.setLinkSettings(null);

    // null the host address if we're not going to use it
    HostAddress hostAddress = config.getHostAddress();
    if (hostAddress == null) {
      return;
    }
    // An address is dropped when a local instance has no profile, or when the address is not
    // localhost. If isLocalhost throws, validAddress stays false and the address is dropped as
    // well. A headless instance keeps a localhost address.
    boolean absoluteAddress = config.getProfile() == null && isLocalInstance();
    boolean validAddress = false;
    try {
      validAddress = hostAddress.isLocalhost();
    } catch (Exception e) {
      log.error(e, e);
    }

    if (absoluteAddress || !validAddress) {
      config.setHostAddress(null);
    }
  }

  /** Installs the LWJGL timer, falling back to the wall clock. */
  private void initTimer() {
    try {
      GameTimer.setClock(new LwjglTimer());
    } catch (Throwable t) {
      // On failure the wall clock is always installed. Only the log line differs: an error for
      // local instances, a warning for non-local instances on Windows, and nothing otherwise.
      boolean windowsOS =
          System.getProperty("os.name").toLowerCase().startsWith("win");
      if (isLocalInstance()) {
        log.error("Failed to load LWJGL.Sys.Timer");
      } else if (windowsOS) {
        log.error("WindowsOS warning: using currentTimeMillis for headless instance");
      }
      GameTimer.setClock(new WallClockTimer());
    }
  }

  public AltitudeGame(SettingsBundle options) {
    this.options = options;
    this.inputHandler = new VoteCommandRegistry(this);
    // Post-increment, so the first instance gets id 0 and the second gets id 1.
    this.instanceId = instanceCounter++;
  }

  @Override public void initialize() {
    // Runs first because standalone, connect and initGameStates all read the host address and link
    // settings that this call may clear.
    prepareGameState();
    if (!isOfflineMode()) {
      // Offline instances skip this, so GameTimer keeps whatever clock it already has.
      initTimer();
    }

    renderer = new ClientLoginHandler(this);
    simulation = new DownloadManager();
    world = new ServerLoadState(this);
    physics = new PingManager();
    int port = 0;
    // Headless instances never bind here, so their connection stays null.
    if (!isHeadless()) {
      port = options.getGraphics().getPort();
      try {
        // If the bind fails, the constructor inside connect throws before the assignment, so
        // connection stays null. initGameStates then shows the invalid-port dialog.
        connect(port);
      } catch (BindException e) {
        log.error("port " + port + " already in use");
      }
    }
    // Computed after prepareGameState, so an address it cleared counts as absent.
    standalone = isLocalInstance() && getGameConfig().getHostAddress() == null &&
        getGameConfig().getLauncher() == null;

    new File("../EmTest/test_resources");
    if (isLocalInstance()) {
      // The display comes first. The resource cache, Layout and the fonts drawn by createGameFonts
      // all follow it, and Layout.init and createGameFonts both need mapData.
      createDisplay();
      audio.init();
      statsTracker = new StatsTracker(30);
      mapData = getGameConfig().getResources() != null ? getGameConfig().getResources() : createHost();
      // Needs mapData for the cache directory and reads getLocalVersion, which caches the result
      // for later calls.
      checkResourceVersion();
      registerListeners(options);
      Layout.init(
          new ImageLoader(mapData),
          new TextFilterChain(getOptions().getMultiplayer()));
      createGameFonts(mapData);
    } else {
      mapData = getGameConfig().getResources() != null ? getGameConfig().getResources() : createDefaultHost();
    }
    // The overlay is created before initGameStates, since update and onPause use it once states
    // exist.
    overlay = new GameOverlay(this);
    initGameStates();
  }

  /**
   * The fonts a game draws that the menus don't (the HUD's, the plane window's - Edit Slot:
   * PerkSelector, PlaneSelectionUI - and the challenge, unlock and winner popups') are drawn
   * here, at the first start: drawn in a game they kept the client silent for seconds, and the
   * server dropped it. So are the round's awards' (ResultsPanel), shown at the first round end.
   */
  static void createGameFonts(ResourceManager mapData) {
    mapData.getAsset(FontPreset.Arial_26_bold_outline);
    mapData.getAsset(FontPreset.Helvetica_18_bold_outline);
    mapData.getAsset(FontPreset.Verdana_11_bold_outline);
    mapData.getAsset(FontPreset.Arial_18_plain_dropshadow);
    PerkSelector.createLargeFont(mapData);
    PerkSelector.createLargeFontAlt(mapData);
    PerkSelector.createSmallFont(mapData);
    PerkSelector.createSmallFontAlt(mapData);
    // The remaining fonts go through the asset stage's font cache, described by FontSettings
    // values.
    FontCache fonts = mapData.getAssetStage();
    fonts.getTemporaryFont(new FontSettings("Blambot Casual", 36, FontStyle.PLAIN, AntialiasHint.ANTIALIAS));
    fonts.getTemporaryFont(new FontSettings("Blambot Casual", 44, FontStyle.PLAIN, AntialiasHint.OUTLINE));
    fonts.getTemporaryFont(new FontSettings("Blambot Casual", 56, FontStyle.PLAIN, AntialiasHint.OUTLINE));
    fonts.getTemporaryFont(new FontSettings("Blambot Casual", 33, FontStyle.PLAIN, AntialiasHint.OUTLINE));
    // Same face, size and hint as the line above, but with background and text colours set.
    FontSettings levelUp = new FontSettings("Blambot Casual", 33, FontStyle.PLAIN, AntialiasHint.OUTLINE);
    levelUp.backgroundColor = Colors.DARK_BLUE.toAwt();
    levelUp.textColor = Colors.DARK_GRAY.toAwt();
    fonts.getTemporaryFont(levelUp);
    FontSettings awardName = new FontSettings("Blambot Casual", 30, FontStyle.PLAIN, AntialiasHint.OUTLINE);
    awardName.backgroundColor = new Color2(0xFF10552A).toAwt();
    fonts.getTemporaryFont(awardName);
    // Both sizes get the same background colour.
    int[] awardSizes = { 48, 22 };
    for (int i = 0; i < awardSizes.length; i++) {
      FontSettings award = new FontSettings("Blambot Casual", awardSizes[i], FontStyle.PLAIN, AntialiasHint.OUTLINE);
      award.backgroundColor = new Color2(0xFF0000C0).toAwt();
      fonts.getTemporaryFont(award);
    }
  }

  /** Opens the network connection on the given port and registers the
   * message handlers. */
  final void connect(int port) throws BindException {
    LinkSettings linkSettings = options.getAdvanced().getLinkSettings();
    // The link settings come from the advanced options. After prepareGameState they are null on
    // the first connect.
    connection = new MessageDispatcher3(
        port, true, true, null, linkSettings);

    // Each handler gets its own routing byte, and incoming messages are dispatched by it. The
    // bytes must match the ones the peers send, and 71 is the byte beginTick's world frame uses.
    connection.register((byte) 70, renderer);
    connection.register((byte) 72, simulation);
    connection.register((byte) 71, world);
    connection.register((byte) 73, physics);
  }

  private void startSession(HostAddress address) {
    this.session = new VaporClient(connection, address);
    recorder = new CommandHandler();
    // The routing byte is the VERSIONING constant's position in ServerStage, so reordering that
    // enum changes the byte.
    connection.register((byte) ServerStage.VERSIONING.ordinal(), recorder);
  }

  /** Decides whether the resource cache must be purged. Currently never.
   *
   * @param cachedVersion version of resource cache
   * @param version new version number
   *
   * @return {@code true} if a purge is required, otherwise {@code false}
   */
  private boolean isPurgeRequired(Version cachedVersion, Version version) {
    return false;
  }

  /** Checks the cache version against the version of this build, purges the
   * cache if required and records the current version.
   *
   * @see #isPurgeRequired(Version, Version) */
  private void checkResourceVersion() {
    File cacheDir = mapData.getResourcesDir();
    // The marker file lives inside the resource cache directory itself.
    File cachedVersionFile =
        new File(cacheDir, "cached-version.txt");
    Version cachedVersion = Version.ZERO;
    try {
      // A missing or unreadable file leaves ZERO, which then differs from any other local version
      // and causes the file to be rewritten below.
      cachedVersion = (Version) XmlUtil.load(cachedVersionFile, Version.SERIALIZER);
    } catch (Exception e) {
      log.info("checkResourceVersion: failed to determine cached resource version");
    }
    Version version = getLocalVersion();

    // isPurgeRequired returns false, so this branch is not entered.
    if (isPurgeRequired(cachedVersion, version)) {
      List<File> fileList = new ArrayList<File>();
      fileList.add(cacheDir);
      fileList.add(MapLoader.CACHE_DIR);
      log.info("resource purge required: cached version is " + cachedVersion +
          ", current version is " + version + "; purging " + fileList);
      for (File file : fileList) {
        FileUtils.delete(file, true);
      }
    }
    // Always update the version number in case it changes.
    if (!cachedVersion.equals(version)) {
      try {
        XmlUtil.save(cachedVersionFile, version, Version.SERIALIZER);
      } catch (Exception e) {
        log.error(e, e);
      }
    }
  }

  private boolean isPauseMenuOpen() {
    // Non-local instances report false without scanning the window list.
    if (isLocalInstance()) {
      for (Iterator ite = WindowManager.getInstance().getWindows().iterator(); ite.hasNext(); ) {
        if (ite.next() instanceof PauseMenuWindow) {
          return true;
        }
      }
    }
    return false;
  }

  /** Saves the current display size to the options file. */
  final void saveDisplaySize() {
    // The current mode's size is stored in the options' resolution, so findDisplayMode can pick it
    // on the next launch.
    DisplayMode dm = getScreen().getCurrentMode();
    Dimension resolution = new Dimension(dm.getWidth(), dm.getHeight());
    getOptions().getAudio().setResolution(resolution);
    try {
      // Writes the whole options bundle, not only the resolution. A failure is logged and the game
      // continues.
      XmlUtil.save(
          optionsFile, options, SettingsBundle.defaults);
    } catch (Exception e) {
      log.error(e, e);
    }
  }

  /** Opens a URL in the system browser unless input is suppressed. */
  public static boolean openUrl(String url) {
    // onPause sets the flag and the next handleInput clears it, so a URL requested in between is
    // refused and false is returned.
    if (inputSuppressed) {
      return false;
    }
    return Sys.openURL(url);
  }

  private void registerListeners(SettingsBundle options) {
    // The general options listener is added first, then the port listener, then the display
    // settings are applied.
    options.addListener(new Listener(this));
    registerInputListener(options.getGraphics());
    applyDisplaySettings(options.getAudio());
  }

  /** Register with the port settings to receive a callback when they change.
   * @param settings listens to port request changes
   */
  private void registerInputListener(
      NetworkPortConfig settings) {
    settings.addListener(new PortChangeHandler(this));
  }

  private void applyDisplaySettings(
      RenderSettings settings) {
    // The texture filter setting becomes the resource stage's texture priority before any texture
    // loads.
    getHost().getMetaStage().setPriority(settings.getTextureFilter());

    getScreen().getFpsCounter().setWindowSize(settings.msaaSamples);

    getScreen().getRenderer().initFrameTimes(settings.anisotropy);

    SettingsListener3 listener = new DisplaySettingsListener(this);
    settings.addListener(listener);
    // Gamma is pushed through the listener once, so the screen starts with the saved value instead
    // of waiting for a change event.
    listener.onGammaChanged(settings.getGamma());
    if (!getHost().getMetaStage().getPriority().equals(settings
        .getTextureFilter())) {
      listener.onTextureFilterChanged(settings.getTextureFilter());
    }
  }

  // number of connection attempts from the loading screen made
  private int connectionAttempts = 0;

  /**
   * Cleared by showMainMenu. tryConnectFromLoading waits until it is set.
   */
  HostAddress primaryAddress;

  /**
   * Consulted only when the primary address is not resolved. It decides whether the dialog reports
   * no internet or a DNS problem.
   */
  HostAddress fallbackAddress;

  /**
   * True from showMainMenu until tryConnectFromLoading has enough answers. update polls the lookup
   * only while this is true and there is no session.
   */
  private boolean awaitingAddress;

  /** Shows the dialog for a failed connection attempt. */
  private void showConnectionError(boolean resourcesResolved) {
    connectionAttempts++;
    String buttonOneLabel = "OK";
    String headerText;
    String messageText;
    // An unresolved fallback address means no internet, while a resolved one means only the
    // primary lookup failed. For example, on the third failure with no internet, the text includes
    // "Connection attempt 3 failed."
    if (!resourcesResolved) {
      headerText = "No Internet Connection Detected";
      String dnsText =
          "To play Altitude you must connect to the internet.\n";
      if (connectionAttempts != 1) {
        dnsText += "\nConnection attempt " + connectionAttempts +
            " failed.\n";
      }
      dnsText += "Please connect to the internet and press " + buttonOneLabel +
          ".\n";
      messageText = dnsText;
    } else {
      headerText = "Altitude DNS Failure";
      String dnsText =
          "Altitude is currently experiencing DNS problems.\n";
      if (connectionAttempts != 1) {
        dnsText += "\nConnection attempt " + connectionAttempts +
            " failed.\n";
      }
      dnsText += "Please wait 5 minutes and try again.\n";
      messageText = dnsText;
    }
    String[] arr = {buttonOneLabel, "Cancel"};
    // Activation keys for the buttons, matched by position with arr.
    int[] keyArr = {
        24, 46
    };
    GameButtonHandler action = new GameButtonHandler(this, arr);
    DialogType messageType = DialogType.ERROR;
    MessageDialog md = new MessageDialog(
        null, messageText, headerText, messageType, action, arr, keyArr, null);
    md.setVisible(true);
    md.setResizable(true);
    md.wasConfirmed();
  }

  private void showInvalidPortDialog() {
    FocusableWindow popupPanel = new FocusableWindow(null, "Invalid Port");
    popupPanel.setModal(true);
    WidgetContainer popupContent =
        popupPanel.createRect(0, 0);
    popupContent.setSize(
        Layout.getSettings(), Layout.getServer());
    // The port that failed to bind, shown in the message and prefilled in the field with the
    // cursor placed after its last digit.
    String originalPort = String.valueOf(options.getGraphics().getPort());
    LabelComponent instructionLabel1 = popupContent.createLabel(
        "Please select a different port.", 0, 0);
    LabelComponent instructionLabel2 = popupContent.createLabel(
        "Port " + originalPort + " is not available.", 0, 0);
    LabelComponent instructionLabel3 = popupContent.createLabel("New Port: ", 0, 0);
    EditableTextField portField =
        new EditableTextField("000000", Layout.getRenderer());
    WidgetContainer portInputPanel = new CompositeEnabledPanel(this, portField);
    popupContent.addChild(portInputPanel);
    portInputPanel.addChild(portField);
    portInputPanel.setSize(
        Layout.getGames(), Layout.getPlayers());
    portInputPanel.setMaxSize(portInputPanel.getContentSize());
    portField.setText(originalPort);
    portField.setCursorPos(originalPort.length());

    TextField portButtonPanel = popupContent.createButton("OK", 0, 0);
    portButtonPanel.setActivationKey(24);
    TextField cancelButton = popupContent.createButton("Exit", 0, 0);
    cancelButton.setActivationKey(45);
    portButtonPanel.setClickSoundEnabled(true);
    cancelButton.setVisible(true);

    // Buttons.
    portButtonPanel.setListener(
        new PortButtonListener(this, portField, instructionLabel2, originalPort,
            popupPanel));
    cancelButton.setListener(new ExitButtonListener(this));

    // Layout.
    int totWidth = 280;
    int textSpacing = 8;

    // curY runs from the buttons, through the port row, to the two instruction labels. Each row's
    // height plus a gap is added before the next row is placed.
    int curY = textSpacing;
    int totalContentSpace = totWidth - popupPanel.getBorderSize().width;
    int buttonGap = textSpacing;
    // The buttons sit on either side of the content centre, 8 apart from it. For example, with a
    // border width of 10 the content is 270 wide with its centre at 135, so OK ends at 127 and
    // Exit starts at 143.
    portButtonPanel.setLocation(
        totalContentSpace / 2 - portButtonPanel.getWidth() - textSpacing, curY);
    cancelButton
        .setLocation(totalContentSpace / 2 + textSpacing, curY);
    curY += portButtonPanel.getHeight() + buttonGap;
    instructionLabel3.setLocation(textSpacing, curY);
    portInputPanel.setLocation(textSpacing + instructionLabel3.getWidth(), curY);
    curY += portField.getHeight() + buttonGap;
    instructionLabel2.setLocation(textSpacing, curY);
    curY += instructionLabel1.getHeight() + 2;
    instructionLabel1.setLocation(textSpacing, curY);
    curY += instructionLabel2.getHeight() + textSpacing;
    popupPanel.setSize(
        totWidth, curY + popupPanel.getBorderSize().height);
    // Centred in the 1024 by 768 virtual area that createDisplay passes to setViewport.
    popupPanel.setLocation(
        (1024 - popupPanel.getWidth()) / 2,
        (768 - popupPanel.getHeight()) / 2);

    popupContent.setMaxSize(popupPanel.getClientSize());
    popupPanel.setVisible(true);
    popupPanel.requestFocus();
    portField.requestFocus();
  }

  /** Creates the map resource cache used by non-local instances.
   *
   * @return data resource manager
   */
  public static ResourceManager createDefaultHost() {
    ResourceManager mapData = new ResourceManager(
        resourcesDir, derivedDir, false);
    // The derived resources follow the sources first; then the set is marked dirty (no fonts,
    // silent sounds) as a headless instance needs it.
    mapData.refreshResources();
    mapData.finishLoad();
    // Instances without a display load no textures.
    mapData.getMetaStage().setEnabled(false);
    return mapData;
  }

  /** Creates the map resource cache used by local instances. */
  public static ResourceManager createHost() {
    ResourceManager mapData = new ResourceManager(
        resourcesDir, derivedDir, false);
    // Texture loading is enabled before the refresh, so derived textures load for the window.
    mapData.getMetaStage().setEnabled(true);
    // The derived resources (texture pages, fonts, sounds, polygons) follow the sources.
    mapData.refreshResources();
    return mapData;
  }

  private void initFsm() {
    // Starts unlocked, so the setFsm call below is not refused. The lock is set only after that
    // call.
    fsmLocked = false;
    if (isLocalInstance() && hasProfile()) {
      LogSettings initialFsm =
          new LogSettings(new HashMap(),
              serverConnection.getStateManager().getGameStore());
      setFsm(initialFsm);
      // The preset FSM starts with its experience at the last rank's minimum XP, and the game
      // store is then reset.
      getFsmSubsystem().getEntry(Stats.experienceStat).setValue(
          RankTable.getLastLevel().getMinXp());
      serverConnection.getStateManager().getGameStore().reset();
      fsmLocked = true;
    }
  }

  /** Creates the input and connection states and opens the first screen. */
  private void initGameStates() {
    // Both objects are created before initFsm, because initFsm and setFsm reach the state manager
    // through serverConnection.
    inputState = new InputState(this);
    serverConnection = new ServerConnection3(this);
    initFsm();

    // Handle multiplayer host port not available.
    if (isLocalInstance() && connection == null) {
      showInvalidPortDialog();
    } else if (standalone) {
      showMainMenu();
    }
    if (getGameConfig().getLauncher() != null) {
      // With a launcher, the connection goes straight to the server the launcher returns.
      // Otherwise the main menu opens, then either the configured address is joined or the default
      // state is entered.
      serverConnection.connectToServer(getGameConfig().getLauncher().start(this));
    } else {
      serverConnection.openMainMenu();
      HostAddress loginAddress = getGameConfig().getHostAddress();
      if (loginAddress != null) {
        LoadRequest loginRequest = new LoadRequest();
        loginRequest.setDeltaMode(1);
        loginRequest.setAddress(loginAddress);
        loginRequest.setName("Autoconnect");
        serverConnection.joinServerIfNeeded(loginRequest);
      } else {
        serverConnection.enterDefaultState();
      }
    }
  }

  final void showMainMenu() {
    serverConnection.checkInternetConnection();
    // Both addresses are cleared, and the flag is set before the background tasks start, so update
    // never acts on answers left over from an earlier lookup.
    primaryAddress = null;
    fallbackAddress = null;
    awaitingAddress = true;
    ThreadUtil.startDaemon(new ConnectivityCheckTask(this));
    ThreadUtil.startDaemon(new ServerConnectTask(this));
  }

  private void tryConnectFromLoading() {
    // not yet received a response
    if (primaryAddress == null ||
        (!primaryAddress.isResolved() && fallbackAddress == null)) {
      return; // not ready
    }
    // From here on update stops polling, whatever the outcome below.
    awaitingAddress = false;
    serverConnection.cancelInternetCheck();
    if (!primaryAddress.isResolved()) {
      // A non-local instance cannot show a dialog, so an unresolved primary address ends it with
      // an exception.
      if (!isLocalInstance()) {
        throw new RuntimeException("You must connect to the internet to play Altitude.");
      } else {
        showConnectionError(fallbackAddress.isResolved());
      }
      return;
    }
    try {
      // A failure is logged, and startRecording still runs afterwards.
      startSession(primaryAddress);
    } catch (Exception e) {
      log.error(e, e);
    }
    startRecording();
  }

  private void startRecording() {
    // serverConnection is added as a listener before handleCode, so it receives the recorder's
    // events from the start.
    recorder.addListener(serverConnection);
    HostAddress hostAddress = session.getAddress();
    // Same host as the session, but the port is shifted by 10. For example, a session on port
    // 27000 leads to 27010.
    HostAddress address = new HostAddress(
        hostAddress.getInetAddress(),
        hostAddress.getPort() + 10);
    try {
      recorder.handleCode(address, 1);
    } catch (IOException e) {
      log.error(e, e);
    }
    serverConnection.checkForUpdates(address);
  }

  //////////////
  // graphics //
  //////////////

  static {
    // Runs at class load, after log and instanceCounter and before pixelFormat and
    // inputSuppressed, in textual order.
    File haltTestResources = new File("../AltitudeResources/resources");
    resourcesExist = haltTestResources.exists();
    if (resourcesExist) {
      resourcesDir = haltTestResources;
      derivedDir = new File(haltTestResources, "_derived");
      editorDir = new File("../AltitudeResources/editor");
      externalMapsDir = new File("../AltitudeResources/maps");
      certFile = new File("build/save/secure/altitude.cer");
    } else {
      resourcesDir = new File("__edit_resources");
      derivedDir = new File("resources");
      editorDir = new File("editor");
      externalMapsDir = new File("maps");
      certFile = new File("altitude.cer");
    }
    // These three are final, so they are assigned here, after both branches have set editorDir.
    mapsDir = new File(editorDir, "maps");
    optionsFile = new File("config/options.xml");
    iconsDir = new File(editorDir, "icons");
  }

  /**
   * Asks for zero minimum alpha, depth and stencil bits. Shared by runGame and changeDisplayMode.
   */
  private static final PixelFormat pixelFormat = new PixelFormat(0, 0, 0);

  /**
   * Static, so a pause in any instance blocks openUrl for all instances until the next handleInput
   * runs.
   */
  public static boolean inputSuppressed = false;

  ////////////////
  // game logic //
  ////////////////

  /** Resets the frame timer and the accumulated tick time. */
  public void resetFrameTiming() {
    // Local instances reset the screen's FPS counter, and headless ones reset the configured
    // timer. Both then drop the pending tick time.
    if (isLocalInstance()) {
      getScreen().resetFpsCounter();
    } else if (isHeadless()) {
      getGameConfig().getTimer().reset();
    }
    accumulatedTime = 0;
    pendingTicks = 0;
  }

  @Override public final void update(float seconds) {
    // Out-of-range input is clamped into 1 to 100000. For example, -5 becomes 1 and 200000 becomes
    // 100000.
    if (seconds < 0 || seconds > 100000f) {
      log.error("Invalid ues: " + seconds);
      seconds = MathUtil.clamp(seconds, 1f, 100000f);
    }
    // While a session exists it takes precedence. The address lookup is polled only before a
    // session exists.
    if (session != null) {
      session.update(seconds);
    } else if (awaitingAddress) {
      tryConnectFromLoading();
    }
    if (overlay != null) {
      overlay.update();
    }
    if (inputHandler != null) {
      inputHandler.updateVote();
    }
    if (fsm != null) {
      fsm.update(seconds);
    }
    accumulatedTime += seconds;
    // Whole ticks are cut from the accumulated time and the remainder is carried over. For
    // example, 70 accumulated gives 2 ticks and leaves about 3.33.
    pendingTicks =
        (int) (accumulatedTime / 33.333332F);
    accumulatedTime -= pendingTicks * 33.333332F;
    boolean hadTicks = pendingTicks > 0;
    // beginTick and endTick wrap a batch only when the batch has at least one tick.
    if (hadTicks) {
      beginTick();
    }
    // Input is read once per update, after the outgoing flush and before the ticks, however many
    // ticks are pending.
    if (isLocalInstance()) {
      handleInput(seconds);
    }

    int playbackCount = 0;
    while (pendingTicks > 0) {
      runTick();
      playbackCount++;
      pendingTicks--;
    }
    // The remainder as a fraction of one tick. For example, 3.33 left over gives about 0.1, which
    // onRender passes to the renderer.
    partialTick = accumulatedTime / 33.333332F;
    if (hadTicks) {
      endTick();
    }
  }

  private RollingAverage frameTimes = new RollingAverage(60);

  private void runTick() {
    // Timed with GameTimer, whose clock initTimer installed. The duration is recorded for
    // getAverageFrameTime.
    double tickStart = GameTimer.now();
    // Connection states, downloads, world, audio and pings advance in this order on every tick.
    serverConnection.update();
    simulation.tick();
    world.tick();
    audio.update();
    physics.checkPings();
    double tickEnd = GameTimer.now();
    double tickTime = tickEnd - tickStart;
    frameTimes.addSample(tickTime);
    frameCount++;
    // Both objects exist only on a local instance whose port was bound.
    if (statsTracker != null && connection != null) {
      statsTracker.update(connection.getStats());
    }
  }

  /** Average tick time. */
  public double getAverageFrameTime() {
    return frameTimes.mean();
  }

  public int getFrameCount() {
    return frameCount;
  }

  ////////////////
  // main loop //
  ///////////////

  private void beginTick() {
    if (!isHeadless() && connection != null) {
      // This client's world frame (routing 71) goes out with the other queued messages.
      world.sendPostState();
      connection.flushOutgoing();
    }
  }

  private void endTick() {
    if (!isHeadless()) {
      // Runs once per batch of ticks, after all of them, and is followed by processing of the
      // incoming messages.
      world.resetIdleTime();
      if (connection != null) {
        connection.flushIncoming();
      }
    }
  }

  /** Draws the current play session. */
  @Override public final void onRender() {
    serverConnection.render(partialTick);
    GlRenderer.drawLetterbox();
  }

  public void changeDisplayMode(DisplayMode mode, boolean conserveTextures,
      boolean reloadVideoCard, Priority priority) throws LWJGLException {
    log.info("changing display mode; initial = " +
        getScreen().getCurrentMode());
    // Unbinds the current texture before the GL context is rebuilt.
    GlRenderer.setTexture(null);
    List activeMaps = getActiveHosts();
    
    // Texture loading of each map is stopped and the display lists reset before the mode changes.
    // After the display is rebuilt, each map reapplies quality, loads textures again and forgets
    // the textures of the old context, in that order.
    for (Iterator ite1 = activeMaps.iterator(); ite1.hasNext(); ) {
      ResourceManager activeMap = (ResourceManager) ite1.next();
      activeMap.getMetaStage().setEnabled(false);
    }
    GLState.reset();
    
    // The shared pixelFormat is reused, so the new display asks for the same buffers as the first
    // one.
    getScreen().applyDisplayMode(mode, pixelFormat, conserveTextures, reloadVideoCard);
    log.info("changed display mode; now = " +
        getScreen().getCurrentMode());
    // Recomputes the viewport for the new mode.
    createDisplay();
    
    // The saved gamma is applied again to the new display.
    getScreen().setGamma(options.getAudio().getGamma());
    for (Iterator ite1 = activeMaps.iterator(); ite1.hasNext(); ) {
      ResourceManager activeMap = (ResourceManager) ite1.next();
      // Each map gets the caller's priority before texture loading is turned back on.
      activeMap.getMetaStage().setPriority(priority);
      activeMap.getMetaStage().setEnabled(true);
      activeMap.getMetaStage().reload();
    }
    if (getGameState() != null) {
      GameState gameState = getGameState().getStateManager().getCurrentScreen();
      if (gameState != null) {
        gameState.refresh();
      }
    }
  }

  /** Sets up the viewport again after a layout option changed, then refreshes the level in play. */
  public void refreshLayout() {
    createDisplay();
    if (getGameState() != null) {
      GameState gameState = getGameState().getStateManager().getCurrentScreen();
      if (gameState != null) {
        gameState.refresh();
      }
    }
  }

  final void createDisplay() {
    GlRenderer.init();
    DisplayMode dm = getScreen().getCurrentMode();
    // Vertical sync is requested only when the borderless option is off.
    boolean vsync = !getOptions().getAudio().isBorderless();
    int displayWidth = dm.getWidth();
    int displayHeight = dm.getHeight();
    try {
      FloatBuffer viewportBuffer =
          BufferUtils.createFloatBuffer(16);
      // LWJGL's glGetFloat needs a 16-float buffer. For GL_VIEWPORT, indices 2 and 3 hold the
      // width and height.
      GL11.glGetFloat(GL11.GL_VIEWPORT, viewportBuffer);
      int glViewportWidth = Math.round(viewportBuffer.get(2));
      int glViewportHeight = Math.round(viewportBuffer.get(3));
      float widthDiff = Math.abs(displayWidth - glViewportWidth);
      float heightDiff = Math.abs(displayHeight - glViewportHeight);
      if (widthDiff != 0 || heightDiff != 0) {
        log.warn(
            "Inconsistent displaySize: " + displayWidth + " x " +
                displayHeight + " vs " + glViewportWidth + " x " +
                glViewportHeight);
      }
      // Only small differences are trusted. For example, a 1920 by 1080 mode with a 1920 by 1050
      // viewport becomes 1050 high, while a 1280-wide viewport against 1920 is only logged.
      if (widthDiff != 0 && widthDiff < 150) {
        log.warn(
            "Correcting displayWidth: " + displayWidth +
                " -> " + glViewportWidth);
        displayWidth = glViewportWidth;
      }
      if (heightDiff != 0 && heightDiff < 150) {
        log.warn(
            "Correcting displayHeight: " + displayHeight +
                " -> " + glViewportHeight);
        displayHeight = glViewportHeight;
      }
    } catch (Throwable t) {
      log.error(t, t);
    }
    // The real size maps onto the 1024 by 768 virtual area used by the menus and the mouse
    // conversion below.
    GlRenderer
        .setViewport(displayWidth, displayHeight, 1024, 768, vsync);
  }

  private void handleInput(float magnitude) {
    inputState.tick(magnitude);
    // Drains every keyboard event queued since the last call and hands each to the input state in
    // order.
    while (Keyboard.next()) {
      int key = Keyboard.getEventKey();
      char character = Keyboard.getEventCharacter();
      boolean pressed = Keyboard.getEventKeyState();
      boolean repeat = Keyboard.isRepeatEvent();
      inputState.onKeyEvent(
          key, character, pressed, repeat);
    }

    while (Mouse.next()) {
      int button = Mouse.getEventButton();
      int x = Mouse.getEventX();
      int originalY = Mouse.getEventY();
      int dWheel = Mouse.getEventDWheel();
      boolean pressed = Mouse.getEventButtonState();
      // Mouse positions are converted to virtual coordinates before they reach the input state.
      int virtualX = GlRenderer.toVirtualX(x);
      int virtualY = GlRenderer.toVirtualY(originalY);
      inputState.onMouseEvent(
          button, pressed, virtualX, virtualY, dWheel);
    }

    boolean grab = true;
    // The mouse is grabbed only when vsync is on, the network is ready, the frame time is below
    // 500 and the input state is idle-ready. A 600 frame, for example, releases it.
    grab =
        grab && getScreen().isVsyncEnabled() &&
            serverConnection.isNetworkReady() && magnitude < 500 &&
            inputState.isIdleReady();
    // setGrabbed is called only on a change, not on every frame.
    if (grab != Mouse.isGrabbed()) {
      Mouse.setGrabbed(grab);
    }
    // Cleared after the input has been read, which ends the suppression set by onPause.
    inputSuppressed = false;
  }

  //////////////
  // shutdown //
  //////////////

  private List shutdownHooks = new ArrayList();

  @Override public void onPause(boolean paused) {
    // Input is suppressed and the input state reset on both pause and resume.
    inputSuppressed = true;
    inputState.reset();
    // The overlay follows the pause state only while the controls option is enabled.
    if (getOptions().getControls().isEnabled()) {
      if (paused) {
        overlay.setVisible(true);
      } else {
        overlay.setVisible(false);
      }
    }
    if (getGameState() != null) {
      if (getGameState().getStateManager() != null) {
        // The state manager is re-enabled on pause as well as on resume.
        getGameState().getStateManager().setDisabled(false);
      }
    }
    Mouse.setGrabbed(false);
  }

  @Override public void onExit() {
    log.info("Are you sure you want to quit?");
    // The finally block stops the screen even when the disconnect throws.
    try {
      getGameState().disconnect(null);
    } finally {
      getScreen().stop();
    }
  }

  /**
   * The player confirmed a change of the network port: the connection moves to the new port. A
   * logged-in account belonged to the old port, so the player is logged off and logs in again.
   */
  public void confirm() {
    int port = options.getGraphics().getPort();
    // With an online session the account is logged off and the connection is torn down. Otherwise
    // the connection is reset only when it reports a port other than the configured one, and
    // failures are logged.
    if (session != null && serverConnection.isOnlineSession()) {
      session.sendDisconnect();
      // Leaves the game server and rebinds the connection on the options' port.
      serverConnection.onConnectionTerminated();
    } else if (connection != null && connection.getFree() != port) {
      try {
        connection.reset(port);
      } catch (Exception e) {
        log.error(e, e);
      }
    }
  }

  /**
   * Hooks run at the end of onDestroy, in the order they were added.
   */
  public void addShutdownHook(Runnable runnable) {
    shutdownHooks.add(runnable);
  }

  /** Installs an FSM for the given session, falling back to an empty one on
   * failure. */
  public void setSession(VaporClient options) {
    try {
      // Both the normal FSM and the fallback go through setFsm, so both are ignored while
      // initFsm's lock is set.
      setFsm(
          new LogSettings(options,
              getGameState().getStateManager().getGameStore()));
    } catch (Exception e) {
      log.error(e, e);
      setFsm(
          new LogSettings(new HashMap(),
              getGameState().getStateManager().getGameStore()));
    }
  }

  private void setFsm(LogSettings fsm) {
    if (fsmLocked) {
      log.warn("Cannot override FSM");
      return;
    }
    this.fsm = fsm;
    // A null FSM clears the field but leaves the state manager's current entry unchanged.
    if (fsm != null) {
      getGameState().getStateManager().setCurrent(fsm);
    }
  }

  public void releaseFsm() {
    if (fsm != null) {
      // The FSM is reset before the field is cleared, so update stops advancing it.
      fsm.reset();
      fsm = null;
    }
  }

  public void resetToMenu() {
    // Online is set before the disconnect, and ignoreDisconnect is cleared after it.
    getGameState().setOnline(true);
    getGameState().disconnect(null);
    getGameState().setIgnoreDisconnect(false);
    releaseFsm();
    // Calls session.sendDisconnect() unconditionally, so this must run only with an active session.
    getGameState().getStateManager().getGameStore().reset();
    session.sendDisconnect();
  }

  @Override public void onDestroy() {
    // Local instances release the FSM, log off, shut down the connection states, then save the
    // display size unless the pause menu is open.
    if (isLocalInstance()) {
      log.info("Cleaning up altitude!");
      releaseFsm();
      if (session != null) {
        session.sendDisconnect();
      }
      if (serverConnection != null) {
        serverConnection.shutdown();
      }
      if (!isPauseMenuOpen()) {
        saveDisplaySize();
      }
    }
    if (connection != null) {
      // Incoming messages are processed once more before the connection closes.
      connection.flushIncoming();
      connection.close();
    }
    if (overlay != null) {
      overlay.reset();
    }
    // Static state is unloaded only when this system property is exactly "true".
    if ("true".equals(System.getProperty("em.launch.restart"))) {
      log.info("Altitude preparing for restart...");
      unloadStatics();
    }
    if (isLocalInstance()) {
      Display.destroy();
    }
    // Hooks run last, after the display is gone.
    for (Iterator ite = shutdownHooks.iterator(); ite.hasNext(); ) {
      Runnable runnable = (Runnable) ite.next();
      runnable.run();
    }
  }

  private void unloadStatics() {
    if (isLocalInstance()) {
      log.info("Unloading static...");
      WindowManager.reset();

      audio.shutdown();
      // OpenAL is destroyed only if it was created.
      if (AL.isCreated()) {
        AL.destroy();
      }

      Display.destroy();
      clearLwjglReferences();
    }
  }

  @SuppressWarnings("unchecked")
  private void clearLwjglReferences() {
    try {
      Class clazz = GLContext.class;
      String[] fieldNames = new String[] {
          "thread_cache_entries",
          "current_capabilities",
      };
      // ThreadLocal.set affects only the calling thread. If either field is missing, the loop
      // stops at it and the error is logged.
      for (String fieldName : fieldNames) {
        Field declaredField = clazz.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        ThreadLocal capabilitiesLocal = (ThreadLocal) declaredField.get(null);
        capabilitiesLocal.set(null);
      }
    } catch (Throwable t) {
      log.error("Failed to clean up LWJGL references");
      log.error(t, t);
    }
  }

  private static void launch(UpdateInfo updateInfo) {
    SettingsBundle options;
    try {
      // Unreadable or missing options fall back to a new default bundle.
      options = (SettingsBundle)
          XmlUtil.load(
              optionsFile, SettingsBundle.defaults);
    } catch (Exception e) {
      log.error("Failed to load options");
      log.error(e, e);
      options = new SettingsBundle();
    }
    options.getAdvanced().setUpdateInfo(updateInfo);
    // The update info is attached and headless mode is forced off, so this path always builds a
    // local client.
    options.getAdvanced().setHeadless(false);
    AltitudeGame game = new AltitudeGame(options);
    runGame(game);
  }

  public static void runGame(AltitudeGame game) {
    // The text source is installed before the display controller is created.
    TextHolder.setSource(new AltitudeInfo(game));
    DisplayMode defaultDisplayMode = findDisplayMode(
        game.getOptions().getAudio());
    boolean verticalSync = game.getOptions().getAudio().isVsync();
    boolean smoothDeltas = game.getOptions().getAudio().isSmooth();
    // May be null when the icons fail to load. The null is passed on unchanged.
    ByteBuffer[] iconArray = loadIconBuffers();
    DisplayController controller;
    try {
      controller = new DisplayController(
          game, defaultDisplayMode, pixelFormat, verticalSync, smoothDeltas,
          iconArray);
    } catch (Exception e) {
      log.error(e, e);
      // The display is reset before either Swing dialog opens, which also restores the system look
      // and feel.
      resetDisplay();
      new DriverProblemFrame(loadIconImage());
      return;
    }
    try {
      controller.run();
    } catch (Throwable e) {
      log.error(e, e);
      resetDisplay();
      new BugReportDialog(null, loadIconImage());
    }
  }

  static Image loadIconImage() {
    BufferedImage image = null;
    try {
      File iconFile = new File(
          iconsDir, "game32x32.rgba");
      // The file holds raw 32 by 32 RGBA bytes. Any failure is logged and null is returned.
      image = ImageUtils.createAlphaImageFromBytes(IoUtils.readFile(iconFile), 32, 32);
    } catch (Exception e) {
      log.warn(e, e);
    }
    return image;
  }

  private static ByteBuffer[] loadIconBuffers() {
    ByteBuffer[] iconArray;
    try {
      // Linux gets one 32 by 32 icon, macOS one 128 by 128 icon, and Windows a 16 by 16 and a 32
      // by 32 icon. Any other platform throws, and that exception is caught below, giving null.
      switch (LWJGLUtil.getPlatform()) {
      case LWJGLUtil.PLATFORM_LINUX:
        iconArray = new ByteBuffer[1];
        iconArray[0] = IoUtils.mapFile(
            new File(iconsDir, "game32x32.rgba"), false);
        break;
      case LWJGLUtil.PLATFORM_MACOSX:
        iconArray = new ByteBuffer[1];
        iconArray[0] = IoUtils.mapFile(
            new File(iconsDir, "game128x128.rgba"), false);
        break;
      case LWJGLUtil.PLATFORM_WINDOWS:
        iconArray = new ByteBuffer[2];
        iconArray[0] = IoUtils.mapFile(
            new File(iconsDir, "game16x16.rgba"), false);
        iconArray[1] = IoUtils.mapFile(
            new File(iconsDir, "game32x32.rgba"), false);
        break;
      default:
        throw new IllegalStateException("Unsupported platform");
      }
    } catch (Exception e) {
      log.error("Failed to load icons");
      log.error(e, e);
      iconArray = null;
    }
    return iconArray;
  }

  public static DisplayMode findDisplayMode(RenderSettings settings) {
    DisplayMode desiredMode = null;
    Dimension resolution = settings.getResolution();
    int bpp = settings.getBitsPerPixel();

    // Returns the first mode of the requested depth whose width and height both match the saved
    // resolution, or the fallback when none does.
    for (Iterator ite = DisplayController.listDisplayModes(bpp).iterator(); ite
        .hasNext(); ) {
      DisplayMode mode = (DisplayMode) ite.next();
      if (mode.getWidth() == resolution.width &&
          mode.getHeight() == resolution.height) {
        desiredMode = mode;
        break;
      }
    }
    if (desiredMode == null) {
      desiredMode = AltitudeGame.findFallbackDisplayMode(bpp);
    }
    return desiredMode;
  }

  public static DisplayMode findFallbackDisplayMode(int bpp) {
    List modeList = DisplayController.listDisplayModes(bpp);
    // For example, a 1920 by 1080 desktop gives 178, and 4:3 gives 133.
    int targetAspectRatio =
        Math.round(100f * DisplayController.desktopDisplayMode.getWidth() /
            DisplayController.desktopDisplayMode.getHeight());
    int standardAspectRatio = Math.round(100 * (4f / 3));
    DisplayMode fallbackMode = null;
    if (fallbackMode == null) {
      l1: {
        // Prefers 1024 by 768, then the desktop size, then the first mode listed. An empty list
        // makes that last step throw NoSuchElementException.
        for (Iterator ite = modeList.iterator(); ite.hasNext(); ) {
          DisplayMode displayMode = (DisplayMode) ite.next();
          if (displayMode.getWidth() == 1024 &&
              displayMode.getHeight() == 768) {
            fallbackMode = displayMode;
            break l1;
          }
        }
      }
    }
    if (fallbackMode == null) {
      l2: {
        for (Iterator ite = modeList.iterator(); ite.hasNext(); ) {
          DisplayMode displayMode = (DisplayMode) ite.next();
          if (displayMode.getWidth() ==
              DisplayController.desktopDisplayMode.getWidth() &&
              displayMode.getHeight() ==
                  DisplayController.desktopDisplayMode.getHeight()) {
            fallbackMode = displayMode;
            break l2;
          }
        }
      }
    }
    if (fallbackMode == null) {
      fallbackMode = (DisplayMode) modeList.iterator().next();
    }
    return fallbackMode;
  }

  ///////////////////
  // main function //
  ///////////////////

  public static void startGame(UpdateInfo updateInfo, String[] args) {
    try {
      // Any failure during startup or the run is logged and shown in a bug report, then rethrown
      // wrapped in a RuntimeException.
      launch(updateInfo);
    } catch (Throwable e) {
      log.error(e, e);
      resetDisplay();
      new BugReportDialog(null, loadIconImage());
      throw new RuntimeException(e);
    }
  }

}
