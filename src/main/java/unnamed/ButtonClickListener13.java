package unnamed;

/**
 * The login form's "Play OffLine" button (built but never shown). Playing needs an account that
 * owns the game, so it only says so.
 */
class ButtonClickListener13 implements InputListener2 {
	final LoginScreen owner;

	ButtonClickListener13(LoginScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			new MessageDialog2(owner.frame, "Please log in with an account that owns Altitude to play.",
					"Play OffLine", MessageLevel.INFORMATION);
		}
	}
}
