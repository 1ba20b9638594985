/*
 * On a button click, sets the options' mipmap filter to the Quality selected in the panel's
 * particle count list; other events are ignored.
 */
package unnamed;

class ShopButtonListener implements InputListener2 {
	final VideoOptions panel;

	ShopButtonListener(VideoOptions gameOptionsMenu) {
		this.panel = gameOptionsMenu;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			this.panel.options.setMipmapFilter(
					(Quality) this.panel.particleCountList
							.getSelectedItem());
		}

	}
}
