/*
 * Hides the target when a button-click event arrives; other event types are ignored.
 */
package unnamed;

class HidePanelListener implements InputListener2 {

	final Hidable target;
	
	HidePanelListener(Hidable target) {
		this.target = target;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			target.setVisible(false);

		}
	}
}
