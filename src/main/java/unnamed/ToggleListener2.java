package unnamed;

/**
 * The "Disable Chat" check box of the general options: a checked box turns chat off.
 */
class ToggleListener2 implements InputListener2 {
	final GeneralOptionsPanel owner;

	ToggleListener2(GeneralOptionsPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED)
			owner.settings.setChatEnabled(!owner.disableChatSpacer.fireFocused());
	}
}
