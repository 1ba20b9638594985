package unnamed;

/**
 * Where a MapLoader is: fetching missing map files from the server, loading the map's resources,
 * finished, or failed.
 */
public enum LoadState {
	DOWNLOADING,
	CACHING,
	DONE,
	ERROR
}
