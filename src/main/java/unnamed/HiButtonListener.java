package unnamed;

/**
 * The hidden Escape button of the plane selection: closes it without choosing.
 */
class HiButtonListener implements InputListener2 {
	final PlaneSelectionUI owner;

	HiButtonListener(PlaneSelectionUI owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED)
			owner.setWindowVisible(false);
	}
}
