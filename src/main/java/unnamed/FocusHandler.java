package unnamed;

class FocusHandler implements InputListener2 {
	final AccountForm owner;

	FocusHandler(AccountForm owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(GuiAction event) {
		// Revalidates on focus and on every keystroke. Losing focus while invalid registers the
		// input with Layout.
		if((event.getType() == UiEvent.FOCUSED || event.getType() == UiEvent.KEY_TYPED)) {
			owner.validateNickname();
		} else if((event.getType() == UiEvent.FOCUS_LOST) && !owner.nicknameValid) {
			Layout.addListener(owner.nicknameInput);
		}
		// This runs after either branch, so a nickname that is now valid always unregisters the
		// input.
		if(owner.nicknameValid) {
			Layout.removeListener(owner.nicknameInput);
		}
	}
}
