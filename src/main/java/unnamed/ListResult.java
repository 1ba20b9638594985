package unnamed;

/**
 * How a request for the server list ended.
 */
public interface ListResult {
	boolean hasError();

	boolean isTimedOut();
}
