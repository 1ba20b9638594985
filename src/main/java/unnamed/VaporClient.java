/*
 * Client for the account server that opens a TLS socket per request, sends one command through a
 * CommandChannel and reads one reply before closing it. The channel is given this client, and the
 * visit methods store each reply in a field that the synchronized request method then returns.
 * Most requests also have a listener variant that runs inline when the registry is absent or not
 * buffering, and otherwise starts a daemon CancellableThread kept in a task list. A successful
 * login hands the returned UDP servers to the service handlers that initServices registered on the
 * dispatcher, and update drives those handlers each frame. When the auth handler raises an event,
 * onEvent disposes and rebuilds the services.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;

/**
 * Hides the details of communicating with the Vapor Server.
 */
@SuppressWarnings({ "unchecked" })
public class VaporClient implements Visitor, EventCallback {

	protected static final Logger log = Logger.getLogger(VaporClient.class);

	public static final String serverHost = "vapor.game-server.example";
	public static final int serverPort = 31373;

	// These are the non-standard services which this client provides.
	private FriendServerManager friendService;
	private UdpAuthClient authHandler;
	private ValidationClient validator;
	private PacketSender serverInfo;
	private PingManager ping;
	private ServerListHandler serverList;
	private FirewallCheckHandler firewallChecker;
	private StorageRequestHandler gameStorage;

	// Set by openSocket and nulled by closeSocket, so it exists only for the span of one
	// synchronized request.
	private CommandChannel connection;
	private MessageDispatcher3 registry;
	private HostAddress address;
	private SettingsHolder config;
	private SocketFactory socketFactory;
	private Socket socket;

	// Reply fields such as this are reset before their request and filled by the matching visit
	// method while readCommand runs, so a request with no reply returns null.
	private LoginResult3 loginResult;
	// Filled by visit(LoginResult2) during login; it outlives closeSocket and is what
	// sendDisconnect and getServerNameByGameId read later.
	LoginResult2 session;

	public VaporClient(MessageDispatcher3 newRegistry) {
		this(newRegistry, createDefaultAddress());
	}

	public static HostAddress createDefaultAddress() {
		return new HostAddress(serverHost, serverPort);
	}

	public VaporClient(MessageDispatcher3 newRegistry, HostAddress newAddress) {
		address = newAddress;
		// An unresolved address fails before any config, TLS or service setup.
		if (!address.isResolved()) {
			throw new ServerException("Failed to resolve vapor server IP.");
		}
		loadConfig();
		// Must run before initServices, which builds the validator from the trust store loaded
		// here.
		initSocketFactory();
		// Set before initServices, which registers handlers only when a registry exists.
		registry = newRegistry;
		initServices();
	}

	// One list shared by every service after login; each eligible login adds its UDP servers to
	// it, and nothing in this class clears it.
	private final ServerList pendingQueue = new ServerList();

	private void initServices() {
		friendService = new FriendServerManager();
		// Create the UDP authentication handler.
		authHandler = new UdpAuthClient(this);
		// Lets the auth handler call onEvent, which tears down and rebuilds these services.
		authHandler.addListener(this);

		// Create the server info handler, which will question the servers.
		serverInfo = new PacketSender(this);
		// ServerListHandler is built from serverInfo and ping, so both must exist first.
		ping = new PingManager();

		// Create the server list handler
		serverList = new ServerListHandler(serverInfo, ping);

		firewallChecker = new FirewallCheckHandler();

		gameStorage = new StorageRequestHandler();

		// Create the validation handler.
		try {
			validator = new ValidationClient(trustStore);
		} catch (Exception e) {
			throw new ServerException("Unable to create user validator", e);
		}

		// Each handler is keyed by its stage's ordinal as a byte; for server info the filter, not
		// the sender, is registered.
		if (registry != null) {
			// Register the non-standard services.
			registry.register((byte) ServerStage.FRIEND.ordinal(), friendService);
			registry.register((byte) ServerStage.AUTHENTICATION.ordinal(), authHandler);
			registry.register((byte) ServerStage.VALIDATION.ordinal(), validator);
			registry.register((byte) ServerStage.SERVER_INFO.ordinal(), serverInfo.getFilter());
			registry.register((byte) ServerStage.PING.ordinal(), ping);
			registry.register((byte) ServerStage.SERVER_LIST.ordinal(), serverList);
			registry.register((byte) ServerStage.FIREWALL_CHECKER.ordinal(), firewallChecker);
			registry.register((byte) ServerStage.GAME_STORAGE.ordinal(), gameStorage);
		}
	}

	// Background CancellableThread threads, guarded by the list's own monitor rather than the client's,
	// so tasks can be added while a synchronized request runs.
	private final List tasks = new ArrayList();

	public void update(float newTimeSlice) {
		Exception ex;
		// The loop's update clause logs each error after the body fetches it, so every error the
		// background tasks collected is logged.
		for (Iterator i = taskGroup.getErrors().iterator(); i.hasNext(); log.error(ex.getMessage(), ex)) {
			ex = (Exception) i.next();
		}

		// The handlers advance by the frame's time slice; ping is only checked and takes no time
		// slice.
		serverList.update(newTimeSlice);
		authHandler.update(newTimeSlice);
		friendService.update(newTimeSlice);
		ping.checkPings();
	}

	private static final char[] configPassword = "CONFIG_PASSPHRASE_PLACEHOLDER".toCharArray();

	// Any load failure, a missing file included, is logged and replaced by default settings, so
	// construction goes on.
	private void loadConfig() {
		try {
			config = (SettingsHolder) XmlUtil.load(new File("config/VaporClientConfig.xml"), SettingsHolder.factory);
			new TextInputHandler(this).onInsert(configPassword, config);
		} catch (Exception exp) {
			log.error("failed to load vapor client configuration file.");
			config = SettingsHolder.createDefault();
		}
	}

	// Errors are only logged, so callers get no signal that the save failed.
	public void saveConfig() {
		try {
			SettingsHolder save = new SettingsHolder(config);
			new TextInputHandler(this).onDelete(configPassword, save);
			XmlUtil.save(new File("config/VaporClientConfig.xml"), save, SettingsHolder.factory);
		} catch (Exception e) {
			log.error(e, e);
		}
	}

	// Releases and nulls each service, then drops the socket and cached results; a second call
	// finds nulls and only clears the fields again.
	public void disposeServices() {
		if (friendService != null) {
			friendService.release();
		}
		friendService = null;
		if (authHandler != null) {
			authHandler.release();
		}
		authHandler = null;
		if (validator != null) {
			validator.release();
		}
		validator = null;
		if (serverInfo != null) {
			// Releases the filter, the object registered for server info, rather than the sender.
			serverInfo.getFilter().release();
		}
		serverInfo = null;
		if (ping != null) {
			ping.release();
		}
		ping = null;
		if (serverList != null) {
			serverList.release();
		}
		serverList = null;
		if (firewallChecker != null) {
			firewallChecker.release();
		}
		firewallChecker = null;
		if (gameStorage != null) {
			gameStorage.release();
		}
		gameStorage = null;
		closeSocket();
		socket = null;
		loginResult = null;
		session = null;
	}

	// Always runs in the background, unlike login, with a new UserAccount made from the argument.
	public void createAccountAsync(UserAccount account, InputListener listener) {
		account = new UserAccount(account);
		CancellableThread thread = new UserCreationTask(this, taskGroup, account, listener);
		thread.setDaemon(true);
		addTask(thread);
		thread.start();
	}

	// Synchronized because the socket, connection and reply fields are shared; finally closes the
	// socket even if the send or read throws.
	public synchronized LoginResult3 createAccount(UserAccount account) {
		try {
			loginResult = null;
			openSocket();
			connection.sendCreateAccount(account);
			connection.readCommand();
			return loginResult;
		} finally {
			closeSocket();
		}
	}

	public void updateAccountAsync(ServerConfig2 account, AccountResultListener listener) {
		account = new ServerConfig2(account);
		CancellableThread thread = new UserCreateTask(this, taskGroup, account, listener);
		thread.setDaemon(true);
		addTask(thread);
		thread.start();
	}

	public synchronized LoginStatus updateAccount(ServerConfig2 account) {
		try {
			openSocket();
			connection.sendUpdateAccount(account);
			connection.readCommand();
			return loginStatus;
		} finally {
			closeSocket();
		}
	}

	public LoginResult2 login(LoginRequest request, LoginCallback listener) {
		// && binds tighter than ||: inline when there is no registry or it buffers neither
		// direction; buffering either way moves the call to a daemon thread and returns null.
		if (registry == null || !registry.isBufferingIncoming() && !registry.isBufferingOutgoing()) {
			LoginResult2 result = login(request);
			// Only the inline path sends the hardware report here.
			dumpStorage();
			return result;
		} else {
			CancellableThread thread = new LoginTask(this, taskGroup, request, listener);
			thread.setDaemon(true);
			addTask(thread);
			thread.start();

			return null;
		}
	}

	private void addTask(CancellableThread thread) {
		// Dead threads are dropped first so the list does not keep growing with finished tasks.
		pruneThreads();
		synchronized (tasks) {
			tasks.add(thread);
		}
	}

	private void pruneThreads() {
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				CancellableThread thread = (CancellableThread) tasks.get(i);
				if (!thread.isAlive()) {
					tasks.remove(i);
					// Stepping back rechecks the slot the removal shifted into; with [dead, dead,
					// live] both dead threads go.
					i--;
				}
			}
		}
	}

	// Cancels the live tasks only; it does not wait for them to end.
	public void interruptThreads() {
		pruneThreads();
		synchronized (tasks) {
			for (int i = 0; i < tasks.size(); i++) {
				CancellableThread thread = (CancellableThread) tasks.get(i);
				thread.cancel();
			}
		}
	}

	public synchronized LoginResult2 login(LoginRequest request) {
		try {
			// Clearing these makes an exchange with no reply return a null session.
			valueHolder = null;
			session = null;

			openSocket();

			connection.sendLogin(request);
			connection.readCommand();
		} finally {
			closeSocket();
		}

		// Only an eligible TCP reply goes on to UDP login; a null or ineligible session is
		// returned as is.
		if (session != null && session.isEligible()) {
			// Add the servers from the login validator to the UDP authenticator.
			pendingQueue.addServers(session.getUdpServers());

			authHandler.setAuthServers(pendingQueue);

			// UDP login is keyed by the uuid from the TCP session's user info.
			LoginResult2 result = authHandler.login(session.wrapUserInfo().getUuid());

			// A failed UDP login turns the whole session unsuccessful and carries its message
			// over.
			if (!result.isEligible()) {
				session.setSuccessful(false);
				session.setMessage(result.getMessage());
				session.setUdpLoginSuccessful(false);
			} else {
				session.setUdpLoginSuccessful(true);
				// The UDP reply's user info replaces the one from TCP.
				session.setUserInfo(result.getUserInfo());

				// Every service gets the same pendingQueue instance.
				friendService.setLocalInfo(new GameListing(session.wrapUserInfo()));
				friendService.setFriendServers(pendingQueue);
				validator.setServerList(pendingQueue);
				serverList.setServers(pendingQueue);
				firewallChecker.setServers(pendingQueue);
				firewallChecker.markBehindFirewall();
				gameStorage.setConnection(pendingQueue);

				validator.awaitResponse();
				authHandler.sendKeepAlive();

				if (session.isEligible()) {
					StorageRecord record = new StorageRecord();
					record.setStorageId(Integer.valueOf(1));
					record.setUserId(session.getUserInfo().getVaporId());
					// Storage record 1 is fetched for this user; if that fails, login is reported
					// failed even though UDP login succeeded.
					if (!gameStorage.requestAndWait(session.getUserInfo(), record)) {
						session.setSuccessful(false);
						session.setMessage("Storage retrieval failed.");
					}
				}
			}
		}

		return session;
	}

	public AuthStatus registerKey(GameSession viewCode, RegisterKeyListener listener) {
		if (registry == null || !registry.isBufferingIncoming() && !registry.isBufferingOutgoing()) {
			return registerKey(viewCode);
		} else {
			CancellableThread thread = new RegisterKeyTask(this, taskGroup, viewCode, listener);
			thread.setDaemon(true);
			addTask(thread);
			thread.start();
			return null;
		}
	}

	public synchronized AuthStatus registerKey(GameSession view) {
		try {
			valueHolder = null;
			authStatus = null;
			openSocket();
			try {
				// A failed write is logged and the read still runs, so the result is whatever
				// reply arrives, or null; the requests below work the same way.
				connection.sendRegisterKey(view);
			} catch (Exception e) {
				log.error("On write Exception");
				log.error(e, e);
			}
			connection.readCommand();
		} finally {
			closeSocket();
		}

		return authStatus;
	}

	public Option retrieveAccount(RetrieveAccountRequest request, EventHandler listener) {
		if (registry == null || !registry.isBufferingIncoming() && !registry.isBufferingOutgoing()) {
			return retrieveAccount(request);
		} else {
			CancellableThread thread = new RetrieveAccountTask(this, taskGroup, request, listener);
			thread.setDaemon(true);
			addTask(thread);
			thread.start();
			return null;
		}
	}

	public synchronized Option retrieveAccount(RetrieveAccountRequest request) {
		try {
			valueHolder = null;
			optionResult = null;
			openSocket();
			try {
				connection.sendRetrieveAccount(request);
			} catch (Exception e) {
				log.error(e, e);
			}
			connection.readCommand();
		} finally {
			closeSocket();
		}

		return optionResult;
	}

	public LoginResult requestPasswordChange(LabelHolder email, ValueListener listener) {
		if (registry == null || !registry.isBufferingIncoming() && !registry.isBufferingOutgoing()) {
			return requestPasswordChange(email);
		} else {
			CancellableThread thread = new PasswordResetTask(this, taskGroup, email, listener);
			thread.setDaemon(true);
			addTask(thread);
			thread.start();
			return null;
		}
	}

	public synchronized LoginResult requestPasswordChange(LabelHolder email) {
		try {
			valueHolder = null;
			loginOutcome = null;
			openSocket();
			try {
				connection.sendPasswordChangeCode(email);
			} catch (Exception e) {
				log.error(e, e);
			}
			connection.readCommand();
		} finally {
			closeSocket();
		}

		return loginOutcome;
	}

	public BugReportResult reportHardware(ConnectionInfo payload, ReportCallback listener) {
		if (registry == null || !registry.isBufferingIncoming() && !registry.isBufferingOutgoing()) {
			BugReportResult result = reportHardware(payload);
			// The inline path notifies the listener itself: a result goes to onResult, else a
			// stored error to onError; with neither, no callback fires.
			if (result != null) {
				listener.onResult(result);
			} else if (valueHolder != null) {
				listener.onError(valueHolder);
			}

			return result;
		} else {
			CancellableThread thread = new BugReportTask(this, taskGroup, payload, listener);
			thread.setDaemon(true);
			addTask(thread);
			thread.start();
			return null;
		}
	}

	private BugReportResult bugReportResult;

	public synchronized BugReportResult reportHardware(ConnectionInfo payload) {
		try {
			valueHolder = null;
			bugReportResult = null;

			openSocket();
			try {
				connection.sendHardwareReport(payload);
			} catch (Exception e) {
				log.error(e, e);
			}
			connection.readCommand();
		} finally {
			closeSocket();
		}

		return bugReportResult;
	}

	public void visit(BugReportResult payload) {
		bugReportResult = payload;
	}

	// Always runs on a background thread; there is no inline path.
	public void resetPassword(ResetPasswordRequest pack, AccountFormEvents listener) {
		CancellableThread thread = new PasswordResetTask2(this, taskGroup, pack, listener);
		thread.setDaemon(true);
		addTask(thread);
		thread.start();
	}

	private ResetPasswordResponse resetPasswordResponse;

	public synchronized ResetPasswordResponse resetPassword(ResetPasswordRequest pack) {
		try {
			valueHolder = null;
			resetPasswordResponse = null;
			openSocket();
			try {
				connection.sendResetPassword(pack);
			} catch (Exception e) {
				log.error(e, e);
			}
			connection.readCommand();
		} finally {
			closeSocket();
		}

		return resetPasswordResponse;
	}

	/**
	 * This sends the disconnect protocol that we are quitting. 
	 */
	public void sendDisconnect() {
		// Without an eligible session nothing is sent; the session itself is left in place.
		if (session == null || !session.isEligible()) {
			return;
		}

		friendService.reset();
		SessionId id = new SessionId();

		id.setUuid(session.wrapUserInfo().getUuid());
		authHandler.logout(id);
	}

	/**
	 * This function initializes the KeyStore.
	 */
	private void initSocketFactory() {
		try {
			// trustStoreFile and trustStorePassword are declared further down, but field
			// initializers run before the constructor calls this.
			SSLContext context = SSLContext.getInstance("TLS");

			// Load the key store and its certs
			trustStore = KeyStore.getInstance("JCEKS");

			if (!trustStoreFile.exists()) {
				throw new FileNotFoundException("Keystore file " + trustStoreFile.getAbsolutePath() + " does not exist.");
			}

			// The whole file is read into memory and the store is loaded from that buffer.
			ByteArrayInputStream trustStream = new ByteArrayInputStream(IoUtils.readFile(trustStoreFile));
			trustStore.load(trustStream, this.trustStorePassword);

			// Setup the trust manager factory
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");

			// Only trust managers are passed to init below, so server certificates are checked
			// against this store.
			tmf.init(trustStore);

			// Initialize the SSLContext to work with our trust managers.
			context.init(null, tmf.getTrustManagers(), null);

			// Create a SocketFactory for SSL connections
			socketFactory = context.getSocketFactory();
		} catch (Exception e) {
			// Any failure, a missing file included, aborts construction with a ServerException.
			throw new ServerException("Unable to create socket factory. " + e.getMessage(), e);
		}
	}

	/**
	 * Close the connection to the server and release the socket.
	 */
	private void closeSocket() {
		// The connection is dropped first; a close error is logged and the socket is still nulled.
		connection = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException exp) {
				log.error(exp, exp);
			}
		}
		socket = null;
	}

	/**
	 * Open a new connection to the server.
	 */
	private void openSocket() {
		try {
			// A new TLS socket per request; the timeout makes blocking reads on it throw
			// SocketTimeoutException after that many milliseconds.
			socket = socketFactory.createSocket(address.getInetAddress(), address.getPort());

			// Set the socket timeout
			socket.setSoTimeout(UdpAuthClient.AUTH_TIMEOUT_MILLIS);

			connection = new CommandChannel(this, socket.getInputStream(), socket.getOutputStream());
		} catch (Exception e) {
			// Checked exceptions leave unchanged and unwrapped, though openSocket declares none.
			throw VaporClient.<RuntimeException>rethrowUnchecked(e);
		}
	}

	// Rethrows a checked exception unchanged, without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T does nothing at run time, so the original throwable is thrown; the return
		// type only lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * Stores the reply to an account creation request.
	 */
	public void visit(LoginResult3 message) {
		loginResult = message;
	}

	private LoginStatus loginStatus;

	public void visit(LoginStatus status) {
		loginStatus = status;
		// A valid status also copies its user info into the current session.
		if (loginStatus.isValid()) {
			session.setUserInfo(loginStatus.getUserInfo());
		}
	}

	/**
	 * Stores the login session.
	 */
	public void visit(LoginResult2 setSession) {
		session = setSession;
	}

	// Sends a hardware report in the background for a user with no recorded play time.
	void dumpStorage() {
		// A submission time of 0 means none is recorded; the report is built on the calling thread
		// and sent on a daemon thread.
		if (session != null && session.isEligible() && session.getUserInfo().getHardwareInfoSubmissionTime() == 0L) {
			ByteArrayOutputStream out = CrashReporter.buildReport(null, false, false);
			Thread thread = new HardwareReporter(this, out);
			thread.setDaemon(true);
			thread.start();
		}
	}

	AuthStatus authStatus;

	public void visit(AuthStatus setAuthStatus) {
		authStatus = setAuthStatus;
	}

	// This represents the value returned by some sort of operation
	ValueHolder valueHolder;

	// Stores an error reply; the inline reportHardware path passes it to the listener's onError.
	public void visit(ValueHolder setValueHolder) {
		valueHolder = setValueHolder;
	}

	private LoginResult loginOutcome;

	public void visit(LoginResult setLoginOutcome) {
		loginOutcome = setLoginOutcome;
	}

	public void visit(ResetPasswordResponse response) {
		resetPasswordResponse = response;
	}

	private Option optionResult;

	public void visit(Option result) {
		optionResult = result;
	}

	// Shared with every background task; update logs the errors it holds.
	private TaskErrorLog taskGroup = new TaskErrorLog();

	public UdpAuthClient getAuthHandler() {
		return authHandler;
	}

	public PacketSender getServerInfo() {
		return serverInfo;
	}

	public FriendServerManager getFriendService() {
		return friendService;
	}

	public LoginResult2 getSession() {
		return session;
	}

	public SettingsHolder getConfig() {
		return config;
	}

	public ValidationClient getValidator() {
		return validator;
	}

	// Linear scan of the session's game infos; the first matching id wins, and null means no
	// session or no match.
	public String getServerNameByGameId(int gameId) {
		if (session != null) {
			for (Iterator i = session.getVaporGameInfos().iterator(); i.hasNext(); ) {
				ServerInfo info = (ServerInfo) i.next();
				if (info.getGameId() == gameId) {
					return info.getName();
				}
			}
		}
		return null;
	}

	public ServerListHandler getServerList() {
		return serverList;
	}

	public FirewallCheckHandler getFirewallChecker() {
		return firewallChecker;
	}

	public void onEvent(NamedUuid id) {
		friendService.reset();
		// Taken before disposeServices, which nulls both authHandler and session.
		LoginResult2 keptSession = null;
		if (authHandler != null) {
			keptSession = authHandler.getResponse();
		}

		disposeServices();
		// The saved response becomes the session again.
		session = keptSession;

		try {
			// A failed rebuild is only logged, leaving the services null.
			initServices();
		} catch (ServerException exp) {
			log.error(exp, exp);
		}
	}

	public ServerList getPendingQueue() {
		return pendingQueue;
	}

	public MessageDispatcher3 getServerRegistry() {
		return registry;
	}

	private KeyStore trustStore;
	private static final File trustStoreFile = new File("vapor/VaporClientTrust.jks");
	private final char trustStorePassword[] = "TRUSTSTORE_PASSPHRASE_PLACEHOLDER".toCharArray();

	public PublicKey getPublicKey2() {
		PublicKey testKey = null;
		try {
			// A KeyStoreException is logged and yields null.
			testKey = trustStore.getCertificate("VaporServerPublicKey").getPublicKey();
		} catch (KeyStoreException exp) {
			log.error(exp, exp);
		}
		return testKey;
	}

	public static String getKeyAlgorithm() {
		return "RSA";
	}

	public StorageRequestHandler getGameStorage() {
		return gameStorage;
	}

	public HostAddress getAddress() {
		return address;
	}
}
