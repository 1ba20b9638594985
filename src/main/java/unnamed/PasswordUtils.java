package unnamed;

import java.util.regex.Pattern;

/**
 * Helpers for stored passwords.
 */
public class PasswordUtils {

	/**
	 * The form a remembered password is saved in (DecryptingHandler): the Base64 text of the
	 * password encrypted with the account service's RSA key, a block of 128 bytes or more.
	 */
	private static final Pattern HASH = Pattern.compile("(?:[A-Za-z0-9+/]{4}){42,}(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{4})");

	/**
	 * True when the stored value is the saved (encrypted) password rather than the typed one, so
	 * it must not be shown or edited as text; it is sent as it is and the service decrypts it.
	 */
	public static boolean isHashed(String password) {
		return password != null && HASH.matcher(password).matches();
	}
}
