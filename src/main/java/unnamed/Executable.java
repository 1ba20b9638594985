package unnamed;

/**
 * Something that can be run once it is in place.
 */
public interface Executable {
	void execute();
}
