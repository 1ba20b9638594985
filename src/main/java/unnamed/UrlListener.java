package unnamed;

/**
 * Handles a vapor:// URL by its kind (see UrlDispatcher).
 */
public interface UrlListener {
	/** A join_game URL that could not be read. */
	void onInvalidUrl();

	/** vapor://join_game?ip=... */
	void onJoinGameUrl(String server);

	/** vapor://request_free_key? */
	void onOpen();

	void onUnknownUrl();
}
