package unnamed;

import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Handles the login session with the master server and the server list
 * messages.
 */
public class ServerConnection implements
		SessionListener, LoginCallback, EventListener2, ServerListListener, EventCallback, MessageListener {

	private static final Logger LOG = Logger.getLogger(ServerConnection.class);

	private final GameServer2 client;
	// the receiver of packets
	private final MessageDispatcher3 connection;
	private final VaporClient session;

	private MessageDispatcher2 serverList;

	private float loginTimer;

	// true if this connection created the session itself
	private boolean ownsSession;

	private PacketSender serverInfo;

	// the file info listener added to the session by register
	private FileInfoProvider fileInfoProvider;

	// receives ping messages
	private PingManager pingHandler;

	private int loginAttempts;

	private boolean reloginScheduled;
	private long reloginTime;
	private boolean loginPending;

	/**
	 * Uses an existing session.
	 */
	public ServerConnection(GameServer2 client, MessageDispatcher3 connection, VaporClient client2) {
		this.client = client;
		this.connection = connection;
		this.session = client2;
		this.ownsSession = false;

		this.serverInfo = new PacketSender(client2);
		this.pingHandler = new PingManager();

		// register the game server management packets
		this.connection.register((byte) ServerStage.SERVER_INFO.ordinal(), this.serverInfo.getFilter());
		this.connection.register((byte) ServerStage.PING.ordinal(), this.pingHandler);

		// Listeners are registered before sendLogin so they are in place when replies arrive.
		this.register();
		this.sendLogin();
	}

	/**
	 * Creates its own session and logs in.
	 */
	public ServerConnection(GameServer2 client, MessageDispatcher3 connection2) {
		this.client = client;
		this.connection = connection2;
		this.session = new VaporClient(connection2);
		this.ownsSession = true;
		this.register();
		this.beginLogin();
	}

	private void beginLogin() {
		this.resetLoginAttempts();
		this.attemptLogin();
	}

	private void resetLoginAttempts() {
		this.loginAttempts = 0;
	}

	/**
	 * Does nothing while connected. After 10 attempts the client is stopped; the first call logs 9
	 * attempts left.
	 */
	private void attemptLogin() {
		if (this.isConnected())
			return;

		if (this.loginAttempts >= 10) {
			// time to give up
			this.client.stop();
			return;
		}

		this.loginAttempts++;
		LOG.info((10 - this.loginAttempts) + " login attempts left.");

		// wait to handle the login response.
		this.loginPending = true;
		this.session.login(new LoginRequest(this.client.getConfig().getVaporUsername(),
				this.client.getConfig().getVaporPassword()), this);
	}

	/**
	 * At most one relogin is pending, none while a login reply is awaited, and only for an owned
	 * session. The wait is additionalDelay ms plus a random 2 to 10 minutes.
	 */
	private void scheduleRelogin(int additionalDelay) {
		if (!this.reloginScheduled && !this.loginPending && this.ownsSession) {
			this.reloginScheduled = true;
			this.reloginTime = System.currentTimeMillis()
					+ additionalDelay
					// random delay between 2 and 10 minutes
					+ MathUtil.randomBetween(2 * 60 * 1000, 10 * 60 * 1000);
			LOG.info("going to try and relogin at " + new Date(this.reloginTime));
		}
	}

	/**
	 * Only an owned session is disconnected; a shared session stays open and only this object's
	 * listeners are removed.
	 */
	public void unregister() {
		if (this.ownsSession) {
			this.session.sendDisconnect();
		}
		this.session.getValidator().removeListener(this);
		this.session.getServerList().removeListener(this);
		this.session.getAuthHandler().removeListener(this);
		if (this.session.getServerInfo().listener == this.fileInfoProvider) {
			this.session.getServerInfo().setListener(null);
		}
	}

	/**
	 * Called by both constructors and again after each disconnect of an owned session.
	 */
	private void register() {
		this.session.getValidator().addListener(this);
		this.session.getServerList().addListener(this);
		this.session.getAuthHandler().addListener(this);

		FileInfoProvider provider = new FileInfoProvider(this.client);
		this.fileInfoProvider = provider;
		this.session.getServerInfo().addListener(provider);
		if (this.serverInfo != null) {
			this.serverInfo.setListener(provider);
		}
	}

	/**
	 * Connected means a session exists and is active.
	 */
	public boolean isConnected() {
		if (this.session.getSession() == null || !this.session.getSession().isEligible())
			return false;

		return true;
	}

	/**
	 * millis is the time elapsed since the last call; a shared session is updated by its owner,
	 * not here.
	 */
	public void update(float millis) {
		if (this.ownsSession) {
			this.session.update(millis);
		}

		// send a request every four minutes while online
		if (this.serverList != null && !this.client.getConfig().isLanServer()) {
			this.loginTimer += millis;

			// 4 * 60 * 1000 = 240000 ms; the timer only runs once serverList exists, which
			// sendLogin sets up.
			if (this.loginTimer > 4 * 60f * 1000f)
			{
				this.serverList.requestDisconnect();
				this.loginTimer = 0;
			}
		}

		// attempt relogin after a waiting period
		if (this.reloginScheduled && (System.currentTimeMillis() > this.reloginTime))
		{
			// Cleared before the attempt so a failed attempt can schedule another.
			this.reloginScheduled = false;
			this.attemptLogin();
		}
	}

	@Override
	public void onPing(SessionClient client) {
		Identity pr = new Identity(client, 1);
		this.session.getValidator().validate(pr);
	}

	/**
	 * Only an owned session reconnects: listeners are added again, the counter is reset for 10 new
	 * tries, and a relogin is scheduled.
	 */
	public void onEvent(NamedUuid info) {
		LOG.error("onDisconnected: " + info.getName());
		if (this.ownsSession) {
			this.register();
			this.resetLoginAttempts();
			this.scheduleRelogin(0);
		}
	}

	@Override
	public void onAck(ServerListResponse ack) {
	}

	@Override
	public void onSent(LoadRequest list) {

	}

	/**
	 * An active id is only logged; otherwise its id is requested through the server list.
	 */
	public void onNewGameResponse(PlayerInfo id) {
		if (id.isActive()) {
			LOG.info("INVALID NEW GAME RESPONSE: " + id.getName());
		}
		else {
			try {
				LOG.info("sending game server hello");
				this.serverList.requestUuid(id.getId());
			}
			catch (Exception e) {
				LOG.error(e, e);
			}
		}

	}

	/**
	 * A displayed response is only logged; otherwise its owner is passed to the client as the
	 * remote address.
	 */
	public void onServerHello(ConnectionState response) {
		if (response.isDisplayed()) {
			LOG.error("INVALID SERVER HELLO RESPONSE: " + response.getLabel());
		}
		else {
			LOG.info("valid server hello response; remote IP is " + response.getOwner());
			this.client.setGameState(response.getOwner());
		}
	}

	@Override
	public void onKeepLoggedInResponse(SettingEntry response) {
		// An enabled response is handled like a disconnect.
		if (response.isEnabled()) {
			LOG.error("INVALID SERVER KEEP LOGGED IN RESPONSE: " + response.getLabel());
			// trigger reconnect
			onEvent(new NamedUuid("Invalid Keep Logged In Response", null));
		}
	}

	@Override
	public void onEvent(HostAddress instance, AuthResult timer) {
		this.client.getConnectionHandler().handleValidation(timer);
	}

	@Override
	public void onEvent(HostAddress instance, Preferences old) {
	}

	/**
	 * loginPending is cleared first so scheduleRelogin below is not blocked. Eligible sends the
	 * server list login. Ready retries with getPort() extra ms of delay. Vapor logged in or game
	 * active stops the client. Any other result retries after the random delay alone.
	 */
	public void onLoginResponse(LoginResult2 login) {
		LOG.error("got login response " + login);
		this.loginPending = false;
		if (login.isEligible()) {
			this.sendLogin();
		}
		else {
			if (login.isReady()) {
				scheduleRelogin(login.getPort());
			}
			else if (login.isVaporLoggedIn() || login.isGameActive()) {
				this.client.stop();
			} else {
				scheduleRelogin(0);
			}
		}
	}

	@Override
	public void onIpBlock(ValueHolder block) {
		LOG.error("got ip block " + block);
	}

	/**
	 * The server list handler is created once and reused. In offline mode it is still registered,
	 * but nothing is sent.
	 */
	private void sendLogin() {
		if (this.serverList == null) {
			this.serverList = new MessageDispatcher2(this.session.getPendingQueue());
			this.serverList.addListener(this);
			this.connection.register((byte) ServerStage.SERVER_LIST_HANDLER.ordinal(), this.serverList);
		}

		LoadRequest l = new LoadRequest();
		l.setVersion(1);
		l.setUsername(this.client.getConfig().getVaporUsername());
		l.setToken(String.valueOf(this.session.getSession().getUserInfo().getPrivateSessionId()));

		if (!this.client.getConfig().isLanServer()) {
			try {
				this.session.getServerList().send(l);
			}
			catch (ServerException e) {
				LOG.error(e, e);
			}
		}
	}
}
