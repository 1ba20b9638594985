package unnamed;

/**
 * The login window's close button: closing the login window exits the game.
 */
class WindowCloseListener implements InputListener2 {
	final LoginScreen owner;

	WindowCloseListener(LoginScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.WINDOW_CLOSED_BY_USER) {
			owner.app.getContext().onExit();
		}
	}
}
