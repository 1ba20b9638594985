package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import standin.vapor.VaporStandIn;

/**
 * Test support: the account-service stand-in on a free loopback port, in a temporary folder, and
 * the clients that talk to it. VaporClient reads its trust store from vapor/VaporClientTrust.jks
 * and keeps its settings in config/VaporClientConfig.xml, both in the working directory: the
 * stand-in's trust store is put there while it runs, and whatever was there before comes back
 * when it stops. The stand-in's keys are made once per test run (keytool is slow) and copied into
 * each stand-in's folder.
 */
class AccountServiceFixture {
	private static final File TRUST_STORE = new File("vapor/VaporClientTrust.jks");
	private static final File CLIENT_CONFIG = new File("config/VaporClientConfig.xml");
	private static File keys;

	final File dir;
	final VaporStandIn service;
	final int port;
	private File savedTrustStore;
	private File savedConfig;
	private boolean madeVaporDir;
	private boolean madeConfigDir;

	AccountServiceFixture() throws Exception {
		dir = Files.createTempDirectory("vapor-test").toFile();
		File keyFile = new File(dir, "vapor-standin/keys.jks");
		keyFile.getParentFile().mkdirs();
		if (sharedKeys() != null) {
			Files.copy(keys.toPath(), keyFile.toPath());
		}
		service = new VaporStandIn(dir);
		if (keys == null) {
			keys = File.createTempFile("vapor-test-keys", ".jks");
			keys.deleteOnExit();
			Files.copy(keyFile.toPath(), keys.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		port = start(service);

		madeVaporDir = !TRUST_STORE.getParentFile().exists();
		madeConfigDir = !CLIENT_CONFIG.getParentFile().exists();
		savedTrustStore = aside(TRUST_STORE);
		savedConfig = aside(CLIENT_CONFIG);
		TRUST_STORE.getParentFile().mkdirs();
		Files.copy(new File(dir, "vapor/VaporClientTrust.jks").toPath(), TRUST_STORE.toPath());
	}

	private static File sharedKeys() {
		return keys != null && keys.exists() ? keys : null;
	}

	/** Listens on a free port (and that port + 10); another run may hold the first one tried. */
	private static int start(VaporStandIn service) throws Exception {
		Random random = new Random();
		Exception last = null;
		for (int i = 0; i < 20; i++) {
			int port = 20000 + random.nextInt(30000);
			try {
				service.start("1.0.0", port);
				return port;
			} catch (Exception e) {
				service.close();
				last = e;
			}
		}
		throw last;
	}

	private static File aside(File file) throws IOException {
		if (!file.exists()) {
			return null;
		}
		File saved = new File(file.getPath() + ".before-test");
		Files.move(file.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return saved;
	}

	private static void restore(File file, File saved, boolean madeDir) throws IOException {
		file.delete();
		if (saved != null) {
			Files.move(saved.toPath(), file.toPath());
		} else if (madeDir) {
			file.getParentFile().delete();
		}
	}

	/** A client of the game's kind on its own UDP port (port 0: any free one). */
	VaporClient client(int udpPort) {
		return new VaporClient(new MessageDispatcher3(udpPort, false, false, null, null),
				new HostAddress("localhost", port));
	}

	/** Creates the account and logs in. */
	VaporClient loggedIn(String email, String nickname, String password) {
		VaporClient client = client(0);
		client.createAccount(account(email, nickname, password));
		client.login(new LoginRequest(email, password));
		return client;
	}

	static UserAccount account(String email, String nickname, String password) {
		UserAccount account = new UserAccount();
		account.setUsername(email);
		account.setNickname(nickname);
		account.setPassword(password);
		return account;
	}

	/** Logs out and closes its UDP socket. */
	static void close(VaporClient client) {
		if (client != null) {
			client.sendDisconnect();
			client.disposeServices();
			client.getServerRegistry().close();
		}
	}

	static int freeUdpPort() throws IOException {
		DatagramSocket socket = new DatagramSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/** Waits up to 5 s for a condition another thread makes true. */
	static void await(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	interface Condition {
		boolean holds();
	}

	void stop() throws IOException {
		service.close();
		restore(TRUST_STORE, savedTrustStore, madeVaporDir);
		restore(CLIENT_CONFIG, savedConfig, madeConfigDir);
		delete(dir);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				delete(children[i]);
			}
		}
		file.delete();
	}
}
