package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

/**
 * Runs a text value through a cipher: encrypting gives Base64 text, decrypting takes it.
 */
public class CryptoUtil {
	/**
	 * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
	 */
	public static String process(String value, Key key, String algorithm, int mode) throws BadPaddingException {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(mode, key);
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
		} catch (BadPaddingException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cipher " + algorithm + " unusable", e);
		}
	}
}
