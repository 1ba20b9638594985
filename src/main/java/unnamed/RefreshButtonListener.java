package unnamed;

/**
 * The Refresh button of the server list: asks for the list again, keeping the servers shown.
 */
class RefreshButtonListener implements InputListener2 {
	final ServerListPanel owner;

	RefreshButtonListener(ServerListPanel owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.BUTTON_CLICKED)
			owner.parent.getServerList().refresh(1);
	}
}
