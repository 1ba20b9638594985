/*
 * Enables the submit button when a key is typed while the email field holds text; nothing here
 * disables it again.
 */
package unnamed;

class KeyTypedHandler2 implements InputListener2 {

	final PasswordResetScreen game;

	KeyTypedHandler2(PasswordResetScreen game) {
		this.game = game;
	}

	@Override
	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.KEY_TYPED && game.emailText.getText().length() > 0)
			game.submitButton.setEnabled(true);
	}
}
