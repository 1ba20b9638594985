/*
 * Forwards button-click events to its main menu screen's refresh method and ignores all other
 * event types.
 */
package unnamed;

class ButtonClickListener12 implements InputListener2 {
	final MainMenuScreen owner;

	ButtonClickListener12(MainMenuScreen screen) {
		owner = screen;
	}

	public void onEvent(GuiAction event) {
		if(event.getType() == UiEvent.BUTTON_CLICKED) {
			owner.refresh();
		}

	}
}
