package unnamed;

/**
 * The hidden Escape button of a customization panel: closes the panel.
 */
class EscapeButtonListener implements InputListener2 {
	final PlaneCustomizationPanel owner;

	EscapeButtonListener(PlaneCustomizationPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED)
			owner.setOpen(false);
	}
}
