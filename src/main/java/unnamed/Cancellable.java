package unnamed;

/**
 * Something the user can call off, closing it.
 */
public interface Cancellable {
	void cancel();
}
