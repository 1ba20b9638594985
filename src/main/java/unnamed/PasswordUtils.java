package unnamed;

import java.util.regex.Pattern;

/**
 * Helpers for stored passwords.
 */
public class PasswordUtils {

	/**
	 * A hex digest as long as an MD5, SHA-1 or SHA-256 hash.
	 */
	private static final Pattern HASH = Pattern.compile("[0-9a-fA-F]{32}|[0-9a-fA-F]{40}|[0-9a-fA-F]{64}");

	/**
	 * True when the stored value is a password hash rather than the typed password, so it must
	 * not be shown or edited as text.
	 */
	public static boolean isHashed(String password) {
		return password != null && HASH.matcher(password).matches();
	}
}
