package unnamed;

/**
 * Something that can be shown and hidden.
 */
public interface Hidable {

	void setVisible(boolean visible);
}
