package unnamed;

/**
 * The custom random button of the plane selection: closes it and flies a random custom plane.
 */
class CloseButtonListener2 implements InputListener2 {
	final PlaneSelectionUI owner;

	CloseButtonListener2(PlaneSelectionUI owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			owner.setWindowVisible(false);
			owner.mode.handle(Loadout.NONE);
		}
	}
}
