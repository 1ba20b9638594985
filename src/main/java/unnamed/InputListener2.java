package unnamed;

/**
 * Listener for the events of a GUI component: button clicks, focus changes, typed keys and
 * window visibility.
 */
public interface InputListener2 {

	void onEvent(GuiAction action);
}
