package unnamed;

/**
 * Receives the drawable items an Actor's collide pass finds in a view rectangle, each with the
 * layer it is drawn in.
 */
public interface IndexedCallback
{
	void invoke(TimeListener item, int layer);
}
