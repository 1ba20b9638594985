package unnamed;

/**
 * The form's cancel button: closes the form without sending anything.
 */
class CancelAction implements InputListener2 {
	final AccountForm owner;

	CancelAction(AccountForm owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			owner.frame.setVisible(false);
		}
	}
}
