package unnamed;

class ButtonClickListener10 implements InputListener2 {
	final RespawnWindow owner;

	ButtonClickListener10(RespawnWindow owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction button) {
		// Only clicks count. They work like pressing the menu key.
		if (button.getType() == UiEvent.BUTTON_CLICKED) {
			owner.controller.visit(owner.game
					.getOptions().getGameplay().getAltitudeControls().menuKey);
		}
	}
}
