package unnamed;

class ButtonClickListener10 implements InputListener2 {
	final RespawnWindow owner;

	ButtonClickListener10(RespawnWindow owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction button) {
		// Only clicks count. They select the local player's configured selection.
		if (button.getType() == UiEvent.BUTTON_CLICKED) {
			owner.controller.select(owner.game
					.getClient().getPlayer().getConfig().selection);
		}
	}
}
