package unnamed;

/**
 * The login form's "Options" button: opens the options window over the login form.
 */
class AppFrame implements InputListener2 {
	final LoginScreen owner;

	AppFrame(LoginScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			if (owner.listener == null) {
				owner.listener = new OptionsWindow(owner.app.getContext().getOptions());
			}
			owner.listener.setOptionsVisible(true);
		}
	}
}
