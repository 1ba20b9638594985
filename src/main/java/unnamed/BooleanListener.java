package unnamed;

/**
 * Hears a yes/no state change, for example a key form becoming complete.
 */
public interface BooleanListener {

	void onStateChanged(boolean state);
}
