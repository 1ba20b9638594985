package unnamed;

/**
 * A screen of the login flow, driven by the application: ticked, reset, sent back or cleared.
 */
public interface LifecycleListener {

	void tick();

	FocusableWindow getFrame();

	/**
	 * Returns the screen to its starting state.
	 */
	void reset();

	void onBack();

	void onClear();
}
