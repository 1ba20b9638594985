package unnamed;

/**
 * The respawn bar's plane button: works like pressing the plane selection key.
 */
class PlaneButtonListener implements InputListener2 {
	final RespawnWindow owner;

	PlaneButtonListener(RespawnWindow owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			owner.controller.visit(owner.game.getOptions().getGameplay().getAltitudeControls().keyMap);
		}
	}
}
