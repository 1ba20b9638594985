package unnamed;

/**
 * The main menu's "Disconnect" button: leaves the current server and stops a server this
 * client runs.
 */
class ButtonClickListener11 implements InputListener2 {
	final MainMenuScreen owner;

	ButtonClickListener11(MainMenuScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			owner.returnToMenu();
		}
	}
}
