package unnamed;

/**
 * The main menu's options window: when it closes, the menu comes back.
 */
class OptionsWindowListener implements InputListener2 {
	final MainMenuScreen owner;

	OptionsWindowListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.WINDOW_INVISIBLE) {
			owner.resume();
		}
	}
}
