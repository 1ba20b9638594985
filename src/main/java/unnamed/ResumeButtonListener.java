package unnamed;

/**
 * The main menu's "Resume Game" button: back to the game on the current server.
 */
class ResumeButtonListener implements InputListener2 {
	final MainMenuScreen owner;

	ResumeButtonListener(MainMenuScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			owner.app.resumeSession();
		}
	}
}
