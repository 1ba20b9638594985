package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to dispatch vapor:// URLs to a handler based on their type.
 * 
 * Possible URLs that can be handled are:
 * 
 * vapor://join_game?ip=&lt;ip&gt;
 * vapor://request_free_key?
 */
public class UrlDispatcher {
	/**
	 * matches() needs the whole URI, so ip must be the last parameter. "...?ip=abc" yields "abc",
	 * while "ip=abc&x=1" matches nothing and no handler is called.
	 */
	private static final Pattern JOIN_PATTERN = Pattern.compile(".*?ip=([^&]+)");
	
	public static final void dispatchUrl(String uri, UrlListener handler) {
		if (uri.startsWith("vapor://join_game?")) {
			try {
				Matcher m = JOIN_PATTERN.matcher(uri);
				if (m.matches()) {
					handler.onJoinGameUrl(m.group(1));
				}
			}
			catch(Exception e) {
				handler.onInvalidUrl();
			}
			return;
		} 
		else if (uri.startsWith("vapor://request_free_key?")) {
			handler.onOpen();
		}
		else {
			handler.onUnknownUrl();
		}
	}

	public static final String getFreeKeyPrefix() {
		return "vapor://request_free_key?";
	}

}
