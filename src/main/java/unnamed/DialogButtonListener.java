package unnamed;

/**
 * A button of a MessageDialog: a click tells the dialog's callback which button (its label and
 * activation key) was pressed.
 */
class DialogButtonListener implements InputListener2 {
	final MessageDialog owner;
	private final TextField button;

	DialogButtonListener(MessageDialog owner, TextField button) {
		this.owner = owner;
		this.button = button;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED && owner.callback != null)
			owner.callback.onEvent(owner, owner.context, button.getText2(), button.getActivationKey());
	}
}
