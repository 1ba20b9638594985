/*
 * Drives the client's top-level flow. It owns the current screen state, the progress dialogs for
 * the internet check, update check, connecting and server creation, and the main-menu session that
 * exists while the online connection is up. Each frame, update and render forward to the window
 * manager, the session, the notification manager and currentState, which setState swaps. Key and
 * mouse input passes first through screenshot and console handling, then to currentState or to the
 * windows, depending on isNetworkReady. A disconnect that arrives on the server thread is stored
 * and replayed in the next update.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ServerConnection3 implements ClientListener, ChangeListener2, EventCallback, CommandListener {

	private static final Logger log = Logger
			.getLogger(ServerConnection3.class);

	private WindowManager gameClient;

	private LoginScreen lobby;

	private MainMenuScreen serverSession;

	/**
	 * When true, onEvent(NamedUuid) shows no Disconnected message; onConnectionEstablished sets it
	 * back to false.
	 */
	private boolean ignoreDisconnect;

	private NotificationManager soundManager;

	private ChatWindow toolbar;
	AltitudeGame context;
	ChatPanel2 stateManager;
	private ScreenWidget currentState;

	/**
	 * Set only through setOnline; isOnlineSession also requires an active session on the context.
	 */
	private boolean online;

	private ProgressDialog internetCheckDialog;

	private ProgressDialog updateDialog;

	private ProgressDialog connectDialog;

	/**
	 * Non-null while the screenshot notice is shown; update hides and clears it once fadeTimer
	 * finishes.
	 */
	private FocusableWindow screenshotOverlay;

	private VoteDialog voteDialog;

	/**
	 * The window manager, notification manager and console window exist only on a local instance,
	 * so they stay null elsewhere and several methods test gameClient or soundManager first.
	 * stateManager is created in every case.
	 */
	public ServerConnection3(AltitudeGame context) {
		this.context = context;
		if (context.isLocalInstance()) {
			this.gameClient = WindowManager.getInstance();
			this.gameClient.updateAll();
			this.soundManager = new NotificationManager(context.getHost());
			this.toolbar = new ChatWindow(context.getInputHandler());
		}
		this.stateManager = new ChatPanel2(this);
	}

	public void shutdown() {
		if (serverSession != null) {
			serverSession.dispose();
		}
		if (soundManager != null) {
			soundManager.dispose();
		}
	}

	/**
	 * gameClient is dereferenced without a check, so this needs a local instance;
	 * cancelInternetCheck closes the dialog made here.
	 */
	public void checkInternetConnection() {
		enterDefaultState();
		WorldUpdater updater = new WorldUpdater(this);
		internetCheckDialog = new ProgressDialog(gameClient.getFocused(),
				updater, "Checking For Internet Connection",
				"Resolving DNS entries ...");
	}

	public void checkForUpdates(HostAddress address) {
		enterDefaultState();
		UpdateCheckCancelListener listener = new UpdateCheckCancelListener(
				this);
		String title = "Checking For Updates";
		// The label has two lines: the update server's host and port, then the configured local
		// port followed by (UDP).
		String label = "Update Server: " + address.getHostPort() + "\n";
		label += "Local Port: " + getContext().getOptions().getGraphics().getPort()
				+ " (UDP)";
		updateDialog = new ProgressDialog(gameClient.getFocused(), listener,
				title, label);
	}

	public void handleVersionResponse(StatusResponse response) {
		log.info("onVersionResponse: " + response);
		// A response only counts while updateDialog is visible, so a late response is logged and
		// dropped; checkForUpdates must have created updateDialog before this runs.
		if (updateDialog.getWindow().isVisible()) {
			updateDialog.setVisible(false);

			// A rejected request shows an error and opens the lobby without the immediate tick.
			if (response.isInvalidRequest()) {
				new MessageDialog2(gameClient.getFocused(),
						response.getMessage(), "Update Check Failed",
						MessageLevel.ERROR);
				openLobby(false);
			} else {
				UpdateInfo updateInfo = getContext().getGameConfig().getUpdateInfo();
				String localVer = getContext().getLocalVersion().toString();
				String serverVer = response.getVersion();

				// Versions are compared as exact strings, so any difference, including a server
				// version lower than the local one, starts an UpdateChecker as the new state.
				if (localVer.equals(serverVer)) {

					log.info("Update check complete; up to date!");
					openLobby(true);
				} else {
					log.info("Updates needed; initiating update process...");
					UpdateChecker checker = new UpdateChecker(this, updateInfo);
					setState(checker);
					checker.checkForUpdates();
				}
			}

		} else {
			log.info("extraneous version response");
		}

	}

	/**
	 * Registers this object for auth events and builds the login screen; when b is true, the
	 * screen is ticked once right away, as after a successful update check.
	 */
	public void openLobby(boolean b) {
		VaporClient session = this.context.getSession();
		session.getAuthHandler().addListener(this);
		this.lobby = new LoginScreen(session, this);
		if (b) {
			this.lobby.tick();
		}
	}

	private void setState(ScreenWidget state) {
		this.currentState = state;
	}

	public void pauseSession() {
		if (serverSession != null) {
			serverSession.resume();
		}
	}

	public void resumeSession() {
		if (serverSession != null) {
			serverSession.pause();
		}
	}

	public void switchState(ScreenWidget state) {
		this.setState(state);
	}

	/**
	 * Always installs a new DefaultScreen, which also gives currentState a value before the first
	 * update or render.
	 */
	public void enterDefaultState() {
		this.pauseSession();
		this.setState(new DefaultScreen(this));
	}

	/**
	 * Ticked in update only while a screenshot notice exists; saveScreenshot restarts it.
	 */
	private FadeTimer fadeTimer = new FadeTimer(TimeUtil.secondsToFrames(1.5F),
			true);

	private SlowMotionGroup fadeText;
	/**
	 * While true, update calls pollServerCreation every frame.
	 */
	private boolean waitingForRemoteIp;
	private double remoteIpWaitStart;
	private ProgressDialog serverCreationDialog;

	/**
	 * A LAN server is joined at once through its new game-state address in mode 1. Any other
	 * server opens a modal dialog and starts the remote IP wait, timed from remoteIpWaitStart.
	 */
	public void startServerCreation(GameServer2 server) {
		if (server.getConfig().isLanServer()) {
			LoadRequest request = new LoadRequest();
			request.setMode(1);
			HostAddress gameState = server.newGameState();
			request.setAddress(gameState);
			connectToServer(request);
		} else {
			log.info("Waiting for 'Remote IP' of local server...");
			this.remoteIpWaitStart = GameTimer.now();
			this.waitingForRemoteIp = true;
			String title = "Creating Altitude Server";
			String message = "Acquiring remote IP ...";

			ServerMessageSender canceler = new ServerMessageSender(this);

			this.serverCreationDialog = new ProgressDialog(WindowManager.getInstance()
					.getFocused(), canceler, title, message);
			this.serverCreationDialog.getWindow().setModal(true);
		}
	}

	/**
	 * Can be called repeatedly: it stops the polling in update and closes the dialog only if one
	 * exists.
	 */
	private void cancelServerCreation() {
		this.waitingForRemoteIp = false;
		if (this.serverCreationDialog != null) {
			this.serverCreationDialog.setVisible(false);
			this.serverCreationDialog = null;
		}
	}

	/**
	 * Runs once per frame while waiting, and serverSession must be set. With no server, the wait
	 * is cancelled; once a game state is known, the client connects. Otherwise, after more than
	 * 5000 on the GameTimer clock, an error is shown and disconnect ends the wait.
	 */
	private void pollServerCreation() {
		GameServer2 asg = this.serverSession.getServer();
		if (asg == null) {
			this.cancelServerCreation();
		} else {
			if (asg.getGameState() != null) {
				LoadRequest request = new LoadRequest();
				request.setMode(1);
				HostAddress gameState = asg.newGameState();
				request.setAddress(gameState);
				connectToServer(request);
			} else {
				if (GameTimer.now() - remoteIpWaitStart > 5000) {
					String message = "No response from Master Server";
					String title = "Create Server Failed";
					new MessageDialog2(WindowManager.getInstance().getFocused(),
							message, title, MessageLevel.ERROR);
					this.disconnect((String) null);
				}
			}
		}
	}

	public void joinServerIfNeeded(LoadRequest request) {
		ServerLoadState gameState = context.getWorldState();
		// Matches when the active world state already targets the requested address.
		boolean isSameRequest = (gameState.isActive() && ObjectUtils.equal(gameState.getLoadRequest().getAddress(), request.getAddress()));
		boolean isSameSs = (serverSession != null && serverSession.getServer() != null && ObjectUtils.equal(
				serverSession.getServer().getGameState(), request.getAddress()));
		// A new connection is made only if neither check matches; otherwise the session call runs
		// and the current game continues.
		if (!isSameRequest && !isSameSs) {
			this.disconnect((String) null);
			this.connectToServer(request);
		} else {
			log.info("Already connected to server " + request.getAddress()
					+ "; resuming game");
			this.resumeSession();
		}
	}

	public void connectToServer(LoadRequest request) {
		// Polling stops first, so pollServerCreation cannot start a second connect on a later
		// frame.
		cancelServerCreation();
		context.getWorldState().begin(request);
		context.getRendererState().addServer(request.getAddress());
		if (gameClient != null) {
			// Any earlier connect dialog is closed before the new one replaces the reference, so
			// only one stays tracked.
			cancelConnect();
			DisconnectAction listener;
			listener = new DisconnectAction(this);
			String message;
			message = "Connecting to server " + request.getDisplayName();
			this.connectDialog = new ProgressDialog(
					gameClient.getFocused(), listener, message);
		}
	}

	public ProgressDialog getConnectDialog() {
		return this.connectDialog;
	}

	public void cancelConnect() {

		if (this.connectDialog != null) {
			this.connectDialog.setVisible(false);
			this.connectDialog = null;
		}
	}

	
	public void cancelInternetCheck() {
		if (this.internetCheckDialog != null) {
			this.internetCheckDialog.setVisible(false);
			this.internetCheckDialog = null;
		}
	}

	/**
	 * Friend-service errors are logged and not rethrown, so they cannot interrupt connecting or
	 * disconnecting.
	 */
	private void sendFriendStatus(LoadRequest request) {
		try {
			log.info("update friend status: " + request);
			this.context.getSession().getFriendService()
					.sendInfoUpdate(request);
		} catch (Exception e) {
			log.error(e, e);
		}

	}

	/**
	 * Also works with no loaded server: only the dialogs, states and session are reset then. A
	 * message box appears only when a message is given on a local instance, because title stays
	 * null otherwise.
	 */
	public void disconnect(String message) {
		cancelServerCreation();
		LoadRequest request = context.getWorldState().getLoadRequest();
		String title = null;
		if (request != null) {
			if (context.isLocalInstance()) {
				this.stateManager.closeMenus();
				this.stateManager.clearHud();
				this.closeVoteDialog();
				if (message != null) {
					title = "Disconnected from " + request.getDisplayName();
				}
			}
			if (isOnlineSession()) {
				// Online, an empty LoadRequest is sent as the friend status.
				LoadRequest clear = new LoadRequest();
				this.sendFriendStatus(clear);
			}
			context.getRendererState().removeServer(request.getAddress());
			context.getWorldState().reset();
		}
		// The steps from here on run whether or not a server was loaded.
		cancelConnect();
		enterDefaultState();
		stateManager.reset();
		// Shown over the menu, which then gets the focus back when Ok closes the message.
		if (title != null) {
			FocusableWindow focused = WindowManager.getInstance()
					.getFocused();
			new MessageDialog2(focused, message, title,
					MessageLevel.ERROR);
		}
		if (serverSession != null) {
			serverSession.leaveServer();
		}
	}

	public NotificationManager getSoundManager() {
		return this.soundManager;
	}

	public boolean isOnlineSession() {
		if (this.context.isSessionActive() && this.online) {
			return true;
		}
		return false;
	}

	public void sendPacket(LoadRequest request) {
		this.stateManager.handleLoadRequest(request);
	}

	/**
	 * The loader becomes the state only if it reports isLoading right after construction;
	 * otherwise currentState is left as it was.
	 */
	public void beginLoading(HostAddress address, int index,
			ArchiveEntry entry) {
		this.stateManager.prepare();
		MapLoader loader = new MapEntryHandler(this, this,
				address, entry, entry, index);
		if (loader.isLoading()) {
			this.setState(loader);
		}
	}

	public void openMainMenu() {
		this.setState(new BlankScene(this));
	}

	/**
	 * Runs once a map is ready: the connect dialog closes, stateManager becomes the state and
	 * starts with the screens and map, and an online client publishes its friend status.
	 */
	public void handleSessionChange(GameScreenManager screens, ResourceManager map) {
		if (this.connectDialog != null && this.connectDialog.isShowing()) {
			this.resumeSession();
		}
		this.cancelConnect();
		this.setState(this.stateManager);
		this.stateManager.start(screens, map);
		if (this.isOnlineSession()) {
			LoadRequest request = context.getWorldState()
					.getLoadRequest();
			// When this client hosts a non-LAN server, the status carries the hosted server's
			// game-state address instead of the address it joined.
			if (this.serverSession.getServer() != null && !this.serverSession
					.getServer().getConfig().isLanServer()) {
				LoadRequest hostStatus;
				// A clone is changed, so the world state's own request keeps its address.
				hostStatus = request.clone();
				hostStatus.setAddress(this.serverSession.getServer()
						.getGameState());
				this.sendFriendStatus(hostStatus);
			} else {
				this.sendFriendStatus(request);
			}
		}
	}

	public void handleMenuKey() {
		if (this.serverSession == null) {
			this.context.onExit();
		} else {
			this.pauseSession();
		}

	}

	public AltitudeGame getContext() {
		return this.context;
	}

	public ChatPanel2 getStateManager() {
		return this.stateManager;
	}

	/**
	 * The game world holder (players, planes, the level in play); the same as getStateManager().
	 */
	public ChatPanel2 getWorld() {
		return this.stateManager;
	}

	/**
	 * The server accepted the join: the game waits for it to name the map.
	 */
	public void startLoad(LoadRequest request) {
		log.info("joined " + request.getAddress() + "; waiting for the map");
		this.stateManager.prepare();
		if (this.connectDialog != null) {
			this.connectDialog.setMessage("Joined server " + request.getDisplayName()
					+ "\n\nWaiting for the map ...");
		}
	}

	/**
	 * The connection to the game server failed: it is left with the message shown.
	 */
	public void showError(String message) {
		this.disconnect(message);
	}

	/**
	 * The window of a running vote; made on first use (only a local instance shows it).
	 */
	public VoteDialog getVoteDialog() {
		if (this.voteDialog == null) {
			this.voteDialog = new VoteDialog(this.context.getInputHandler());
		}
		return this.voteDialog;
	}

	/**
	 * Closes the window of a vote, if one was made (making one would take the number keys).
	 */
	public void closeVoteDialog() {
		if (this.voteDialog != null) {
			this.voteDialog.setVisible(false);
		}
	}

	public ChatWindow getToolbar() {
		return this.toolbar;
	}

	/**
	 * Per frame, the order is: draw windows, tick the session, update notifications, poll server
	 * creation, replay a deferred disconnect, update the state, then age the screenshot notice.
	 */
	public void update() {
		if (this.gameClient != null){
			this.gameClient.drawAll();
		}
		if (this.serverSession != null) {
			this.serverSession.tick();
		}

		if (this.soundManager != null) {
			this.soundManager.update();
		}

		if (this.waitingForRemoteIp) {
			this.pollServerCreation();
		}

		NamedUuid pending;
		// The swap happens under the same lock that onEvent(NamedUuid) uses on the server thread,
		// so each stored disconnect is taken exactly once.
		synchronized (this) {
			pending = pendingDisconnect;
			pendingDisconnect = null;
		}
		if (pending != null) {
			this.onEvent(pending);
		}

		// currentState must already be set, for example by enterDefaultState.
		this.currentState.update();
		
		if(screenshotOverlay !=null){
			fadeTimer.tick();
			if(fadeTimer.isFinished()){
				screenshotOverlay.setVisible(false);
				screenshotOverlay = null;
			}
		}
	}

	public boolean isInGameMenuState() {
		boolean isPaused = this.isPaused();
		boolean isIngameMenu = this.currentState instanceof ChatPanel2;
		if (!isPaused && isIngameMenu) {
			return true;
		}
		return false;
	}

	public void render(float alpha) {
		this.currentState.render(alpha);
		if (this.gameClient != null) {
			if (this.soundManager != null) {
				this.soundManager.beginRender(alpha);
			}
			// Dim the screen while the session is busy
			if (this.isPaused() && !(this.currentState instanceof DefaultScreen)) {
				GlRenderer.setColorRgba(0.0F, 0.0F, 0.0F, 0.6F);
				GlRenderer.fillRectExact(0, 0, 1024, 768);
			}
			this.gameClient.renderAll(alpha);
			if (this.soundManager != null) {
				this.soundManager.endRender();
			}
		}
		// The text time scale changes only during the first third of the fade and rises from 0 to
		// 1; for example, progress 0.165 gives 0.165 / 0.33 = 0.5.
		if (screenshotOverlay != null && fadeTimer.getProgress(alpha) < 0.33F) {
			float fade = fadeTimer.getProgress(alpha) / 0.33F;
			fadeText.setTimeScale(fade);
		}
	}

	public boolean isPaused() {
		if (this.serverSession != null && this.serverSession.isBusy()) {
			return true;
		}
		return false;
	}

	/**
	 * True when a state exists and either no focused window is visible or the focused window is
	 * one of stateManager's overlay windows. Without gameClient, both flags are false, so only
	 * currentState matters.
	 */
	public boolean isNetworkReady() {
		boolean fullscreenVis = this.gameClient != null
				&& this.gameClient.getFocused() != null
				&& this.gameClient.getFocused().isVisible();
		boolean menuVis = this.gameClient != null
				&& this.stateManager.isOverlayWindow(this.gameClient.getFocused());
		return (!fullscreenVis || menuVis) && this.currentState != null;
	}

	public void onEvent(KeyEventInfo event) {
		// Runs first, so the screenshot and console keys are handled and consumed before any state
		// or window gets the event.
		this.handleKeyInput(event);
		if (this.isNetworkReady()) {
			if (event.isPressed()) {
				boolean isBackKey = event.isBoundTo(this.getContext().getOptions()
						.getGameplay().getAltitudeControls().menuKey);
				if (isBackKey) {
					if (this.serverSession == null) {
						this.context.onExit();
					} else if (!this.isPaused()) {
						this.serverSession.resume();
					}
				}
			}
			// A running vote's window takes its number keys first.
			if (this.voteDialog != null && this.voteDialog.isVisible()) {
				this.voteDialog.onEvent(event);
			}
			this.currentState.onEvent(event);
		} else {
			// This branch dereferences gameClient, so it needs a local instance.
			if (this.stateManager
					.isMenuWindow(this.gameClient.getFocused())) {
				this.stateManager.forwardKey(event);
			}
			this.gameClient.onEvent(event);
			if (this.serverSession != null) {
				this.serverSession.onEvent(event);
			}
		}
	}

	
	
	private static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH-mm-ss-SSS");

	/**
	 * Set under this object's lock when a disconnect arrives on the server thread; update takes
	 * and clears it.
	 */
	private NamedUuid pendingDisconnect;
	
	/**
	 * Captures a fixed 1024 by 768 area as a JPEG at quality 0.95 into a screenshots directory. It
	 * then shows the saved file name in a new notice that replaces any earlier one, and restarts
	 * the fade. Exceptions are printed, not rethrown.
	 */
	private void saveScreenshot() {
		try {
			File directory = new File("screenshots");
			FileUtils.ensureDirectory(directory);
			long time = System.currentTimeMillis();
			String timestamp = timestampFormat.format(new Date(time));

			String filename = "altitude " + timestamp + ".jpg";
			File file = new File(directory, filename);
			BufferedImage image = ScreenCapture.captureImage(0, 0, 1024, 768,
					false);

			ImageUtils.writeJpeg(image, file, 0.95f);

			String text = "Saved \"" + file.getName() + "\" to \""
					+ directory.getName() + "\"";

			if (screenshotOverlay != null) {
				screenshotOverlay.setVisible(false);
				screenshotOverlay = null;
			}
			screenshotOverlay = new FocusableWindow(null);
			
			WidgetContainer widget = screenshotOverlay.createRect(0, 0);
			final TextLabel label = widget.addLabel(text, this.getContext().getHost()
					.getAsset(FontPreset.Verdana_16_bold_outline), Color2.GREEN, 0, 0);
			// The label itself is blanked; the text is shown through the fading text created next.
			label.setText("");

			fadeText = label.addFadingText(text, true, true);
			label.applySize(label.getPreferredSize());

			widget.applySize(widget.getPreferredSize());

			screenshotOverlay.applySize(screenshotOverlay.getPreferredSize());
			// The notice sits at the bottom-left: y is 768 minus its height.
			screenshotOverlay.setLocation(0,
					768 - screenshotOverlay.getHeight());
			screenshotOverlay.setVisible(true);
			fadeTimer.restart();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleKeyInput(KeyEventInfo event) {

		// screenshot
		if (event.isBoundTo(context.getOptions().getGameplay().getAltitudeControls().screenshotKey)
				&& event.isPressed() && !event.isConsumed()) {
			event.consume();
			saveScreenshot();
		}
		
		
		
		
		
		// Stays true unless the focused window's top-level component handles a keyboard key bound
		// to the console key; in that case, the console toggle below is skipped and the component
		// keeps the key.
		boolean managerNoFirst = true;
		FocusableWindow manager;
		manager = this.gameClient.getFocused();
		UiComponent s = null;
		InputBinding fsMan = context
				.getOptions().getGameplay().getAltitudeControls().consoleKey;
		// The check is skipped when the focused window belongs to the console itself, so the
		// console key can still close it.
		if (!this.toolbar.containsWindow(manager)) {
			if (manager != null) {
				s = manager.getTopLevel();
			}

			if (s != null) {
				for (KeyBinding next : (List<KeyBinding>) fsMan
						.getBindings()) {
					boolean isKeyboard = next.getSource() == InputSource.KEYBOARD;
					if (isKeyboard && s.handleKey(next.getCode())) {
						managerNoFirst = false;
					}
				}
			}
		}

		// Toggles the console, lays it out at 1024 by 256 and pins its bottom edge to y 768; reset
		// runs only when the console has just opened.
		if (managerNoFirst && event.isBoundTo(fsMan)
				&& event.isPressed() && !event.isConsumed()) {
			event.consume();
			this.toolbar.setOpen(!this.toolbar.isVisible());
			this.toolbar.layout(1024, 256);
			this.toolbar.setLocation(0, 768
					- this.toolbar.getPreferredSize().height);
			if (this.toolbar.isVisible()) {
				this.toolbar.reset();
			}
		}

	}

	/**
	 * The window manager sees mouse events first. currentState gets an event only if it is
	 * unconsumed and the input check passes, while the session always gets it.
	 */
	public void handleEvent(MouseInputEvent event) {
		this.gameClient.handleKeyEvent(event);
		if (!event.isConsumed() && this.isNetworkReady()) {
			this.currentState.handleMessage(event);
		}

		if (this.serverSession != null) {
			this.serverSession.handleMessage(event);
		}

	}

	/**
	 * Goes offline, re-registers for auth events, disposes the session and disconnects from any
	 * game server. It then rebinds the connection when the configured port differs from getFree(),
	 * logging any failure, and resets the lobby and notifications. The lobby must already exist
	 * from openLobby.
	 */
	public void onConnectionTerminated() {
		log.info(this.context + " - connection to vapor terminated");
		this.setOnline(false);
		this.context.getSession().getAuthHandler().addListener(this);
		if (this.serverSession != null) {
			this.serverSession.pause();
			this.serverSession.dispose();
			this.serverSession = null;
		}

		this.disconnect((String) null);
		int port = this.context.getOptions().getGraphics().getPort();
		if (port != this.context.getConnection().getFree()) {
			try {
				this.context.getConnection().reset(port);
			} catch (Exception e) {
				log.error(e, e);
			}

		}

		this.lobby.reset();
		if (this.soundManager != null) {
			this.soundManager.reset();
		}

	}

	/**
	 * On the session's server thread, the event is only stored and update replays it on the next
	 * frame; on any other thread, it is handled at once.
	 */
	public void onEvent(NamedUuid v) {
		if (this.serverSession != null
				&& this.serverSession.isServerThread(Thread
						.currentThread())) {
			log.warn("server thread got disconnect");
			synchronized (this) {
				this.pendingDisconnect = v;
			}
		} else {
			this.onConnectionTerminated();
			this.context.getSession().interruptThreads();
			if (!ignoreDisconnect) {
				new MessageDialog2(this.lobby.getFrame(),
						v.getName(), "Disconnected",
						MessageLevel.INFORMATION);
			}
		}

	}

	public void setIgnoreDisconnect(boolean v) {
		this.ignoreDisconnect = v;
	}

	/**
	 * Clears ignoreDisconnect so the next lost connection is reported, then creates a new
	 * main-menu session.
	 */
	public void onConnectionEstablished() {
		log.info(this.context + " - connection to vapor established");
		this.setOnline(true);
		this.ignoreDisconnect = false;
		this.serverSession = new MainMenuScreen(
				this.context.getSession(), this);
		this.serverSession.resume();
	}

	public void setOnline(boolean online) {
		this.online = online;
		if (online) {
			this.context.setSession(this.getContext().getSession());
		} else {
			context.releaseFsm();
		}
	}

	public MainMenuScreen getSession() {
		return this.serverSession;
	}

	/**
	 * The main menu (friends, chats) comes back over a running game: a friend notice was clicked.
	 */
	public void reset() {
		this.pauseSession();
	}

	public MainMenuScreen getView() {
		return this.serverSession;
	}
}
