package unnamed;

/**
 * Receives key events.
 */
public interface ChangeListener2 {
	void onEvent(KeyEventInfo event);
}
