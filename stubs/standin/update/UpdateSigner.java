/*
 * Stand-in for the update server (it cannot be had here): the signing key of the stand-in. Each
 * start makes a fresh RSA key pair with a self-signed certificate (the JDK's keytool, run through
 * ProcessBuilder, into a throw-away PKCS12 key store), writes the certificate (DER) to the file
 * the run gives the game as altitude.cer, and signs update archives with the private key.
 * SignatureVerifier2 checks with certificate.getSigAlgName(), so archives are signed with that
 * same algorithm.
 */
package standin.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;

public class UpdateSigner {
	private static final String ALIAS = "update";
	private static final String SIG_ALG = "SHA256withRSA";

	private final PrivateKey privateKey;
	private final X509Certificate certificate;

	private UpdateSigner(PrivateKey privateKey, X509Certificate certificate) {
		this.privateKey = privateKey;
		this.certificate = certificate;
	}

	/**
	 * Makes a new key pair and writes its certificate to certificateFile.
	 */
	public static UpdateSigner create(File certificateFile) throws IOException, GeneralSecurityException, InterruptedException {
		File dir = Files.createTempDirectory("update-standin-keys").toFile();
		File keyStoreFile = new File(dir, "keys.p12");
		String password = new BigInteger(130, new SecureRandom()).toString(32);
		try {
			String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
			ProcessBuilder builder = new ProcessBuilder(keytool, "-genkeypair",
					"-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-sigalg", SIG_ALG,
					"-validity", "3650", "-dname", "CN=Update server stand-in",
					"-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
					"-storepass:env", "STANDIN_STOREPASS", "-keypass:env", "STANDIN_STOREPASS");
			builder.environment().put("STANDIN_STOREPASS", password);
			builder.redirectErrorStream(true);
			Process process = builder.start();
			byte[] output = process.getInputStream().readAllBytes();
			if (process.waitFor() != 0) {
				throw new IOException("keytool failed: " + new String(output));
			}

			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(keyStoreFile);
			try {
				keyStore.load(in, password.toCharArray());
			} finally {
				in.close();
			}
			PrivateKey key = (PrivateKey) keyStore.getKey(ALIAS, password.toCharArray());
			X509Certificate cert = (X509Certificate) keyStore.getCertificate(ALIAS);

			File parent = certificateFile.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			OutputStream out = new FileOutputStream(certificateFile);
			try {
				out.write(cert.getEncoded());
			} finally {
				out.close();
			}
			return new UpdateSigner(key, cert);
		} finally {
			keyStoreFile.delete();
			dir.delete();
		}
	}

	/**
	 * Signs data[offset, offset + length) with the certificate's own signature algorithm.
	 */
	public byte[] sign(byte[] data, int offset, int length) throws GeneralSecurityException {
		Signature signature = Signature.getInstance(certificate.getSigAlgName());
		signature.initSign(privateKey);
		signature.update(data, offset, length);
		return signature.sign();
	}

	public X509Certificate getCertificate() {
		return certificate;
	}
}
