/*
 * On each keystroke, non-empty text disables the id selector and enables OK. Empty text re-enables
 * the selector and enables OK only once the selector is complete.
 */
package unnamed;

class TextFieldListener implements InputListener2 {
	final AddFriendDialog owner;

	TextFieldListener(AddFriendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(GuiAction event) {
		// Handle typing.
		if(event.getType() == UiEvent.KEY_TYPED) {
			if(owner.inputField.getText().length() > 0) {
				owner.idSelector.setEnabled(false);
				owner.okButton.setEnabled(true);
			}
			else {
				owner.idSelector.setEnabled(true);
				owner.okButton.setEnabled(owner.idSelector.isComplete());
			}
		}
	}
}
