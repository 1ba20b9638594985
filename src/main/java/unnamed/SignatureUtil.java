/*
 * Creates and checks signatures over a byte array with SHA-1 and the key algorithm VaporClient
 * reports; each call builds its own Signature, so calls share no state.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Signs and verifies signed account-service messages (SignedCodec) with SHA-1 and RSA.
 */
public class SignatureUtil {
	/**
	 * Built once when the class loads; an unsupported combination makes getInstance throw
	 * NoSuchAlgorithmException on every call.
	 */
	private static final String ALGORITHM = "SHA1with" + VaporClient.getKeyAlgorithm();

	public static byte[] sign(byte[] data, PrivateKey key) throws GeneralSecurityException {
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initSign(key);
		signature.update(data);
		return signature.sign();
	}

	public static boolean verify(byte[] data, byte[] signatureBytes, PublicKey key) throws GeneralSecurityException {
		Signature signature = Signature.getInstance(ALGORITHM);
		signature.initVerify(key);
		signature.update(data);
		// A mismatch returns false, while malformed signature bytes can throw SignatureException
		// instead.
		return signature.verify(signatureBytes);
	}
}
