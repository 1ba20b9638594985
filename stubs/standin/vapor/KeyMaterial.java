/*
 * Stand-in for the account service ("vapor"): its keys. The real service's keys cannot be had, so
 * the stand-in makes its own with the JDK's keytool: an RSA key and certificate for the TLS channel
 * and an RSA key that signs validation answers. It then writes the trust store the client loads
 * (vapor/VaporClientTrust.jks, JCEKS, aliases VaporServerPublicKey and UserValidationPublicKey) so
 * that the client trusts exactly these keys.
 */
package standin.vapor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

import org.apache.log4j.Logger;

import unnamed.VaporClient;

public class KeyMaterial {
	private static final Logger log = Logger.getLogger(KeyMaterial.class);

	/** The client's trust store, relative to its working directory (VaporClient.trustStoreFile). */
	static final String TRUST_STORE_PATH = "vapor/VaporClientTrust.jks";
	/** The password VaporClient opens its trust store with (VaporClient.trustStorePassword). */
	private static final char[] TRUST_STORE_PASSWORD = "TRUSTSTORE_PASSPHRASE_PLACEHOLDER".toCharArray();
	/** The aliases VaporClient and ValidationClient look up in the trust store. */
	static final String SERVER_ALIAS = "VaporServerPublicKey";
	static final String VALIDATION_ALIAS = "UserValidationPublicKey";

	private static final String SERVER_KEY = "vapor-server";
	private static final String VALIDATION_KEY = "user-validation";
	/** Guards only the stand-in's own key file, which stays in its private folder. */
	private static final char[] KEY_STORE_PASSWORD = "vapor-standin-keys".toCharArray();

	private final KeyStore keys;

	/**
	 * Loads the stand-in's key pairs from privateDir/keys.jks, making them first if the file does
	 * not exist yet.
	 */
	public KeyMaterial(File privateDir) throws Exception {
		File keyFile = new File(privateDir, "keys.jks");
		privateDir.mkdirs();
		KeyStore loaded = load(keyFile);
		if (loaded == null || !loaded.containsAlias(SERVER_KEY)) {
			generate(keyFile, SERVER_KEY, "CN=" + VaporClient.serverHost + ", OU=Account service stand-in",
					"SAN=dns:" + VaporClient.serverHost);
			log.info("Made a new TLS key in " + keyFile);
		}
		if (loaded == null || !loaded.containsAlias(VALIDATION_KEY)) {
			generate(keyFile, VALIDATION_KEY, "CN=User validation, OU=Account service stand-in", null);
			log.info("Made a new validation key in " + keyFile);
		}
		keys = load(keyFile);
	}

	private static KeyStore load(File keyFile) throws Exception {
		if (!keyFile.exists()) {
			return null;
		}
		KeyStore store = KeyStore.getInstance("JCEKS");
		InputStream in = new FileInputStream(keyFile);
		try {
			store.load(in, KEY_STORE_PASSWORD);
		} finally {
			in.close();
		}
		return store;
	}

	private static void generate(File keyFile, String alias, String dname, String extension) throws Exception {
		File keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool");
		List command = new ArrayList(Arrays.asList(new String[] { keytool.getPath(), "-genkeypair", "-alias", alias,
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", dname, "-storetype", "JCEKS",
				"-keystore", keyFile.getPath(), "-storepass", new String(KEY_STORE_PASSWORD), "-keypass",
				new String(KEY_STORE_PASSWORD) }));
		if (extension != null) {
			command.add("-ext");
			command.add(extension);
		}
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		byte[] output = process.getInputStream().readAllBytes();
		int status = process.waitFor();
		if (status != 0) {
			throw new IOException("keytool failed (" + status + "): " + new String(output));
		}
	}

	/**
	 * Writes the client's trust store under workDir: the TLS certificate and the validation
	 * certificate, nothing else.
	 */
	public File writeTrustStore(File workDir) throws Exception {
		KeyStore trust = KeyStore.getInstance("JCEKS");
		trust.load(null, TRUST_STORE_PASSWORD);
		trust.setCertificateEntry(SERVER_ALIAS, keys.getCertificate(SERVER_KEY));
		trust.setCertificateEntry(VALIDATION_ALIAS, keys.getCertificate(VALIDATION_KEY));
		File file = new File(workDir, TRUST_STORE_PATH);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			trust.store(out, TRUST_STORE_PASSWORD);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * A server socket factory that presents the TLS key and its certificate, and no other key.
	 */
	public SSLServerSocketFactory createServerSocketFactory() throws Exception {
		KeyStore tlsKeys = KeyStore.getInstance("JCEKS");
		tlsKeys.load(null, KEY_STORE_PASSWORD);
		tlsKeys.setKeyEntry(SERVER_KEY, keys.getKey(SERVER_KEY, KEY_STORE_PASSWORD), KEY_STORE_PASSWORD,
				new Certificate[] { keys.getCertificate(SERVER_KEY) });
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(tlsKeys, KEY_STORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context.getServerSocketFactory();
	}

	/**
	 * The TLS key: the client also encrypts a remembered password with its certificate
	 * (VaporServerPublicKey) and sends that text as the password (DecryptingHandler).
	 */
	public PrivateKey getServerKey() throws Exception {
		return (PrivateKey) keys.getKey(SERVER_KEY, KEY_STORE_PASSWORD);
	}

	/** The key that signs validation answers; the client checks them with UserValidationPublicKey. */
	public PrivateKey getValidationKey() throws Exception {
		return (PrivateKey) keys.getKey(VALIDATION_KEY, KEY_STORE_PASSWORD);
	}
}
