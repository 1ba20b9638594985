package unnamed;

/**
 * Refreshes the panel's chat service when the button is clicked
 */
class MenuButtonHandler implements InputListener2 {

	final FriendsPanel menu;

	MenuButtonHandler(FriendsPanel playerPanel) {
		this.menu = playerPanel;
	}

	@Override
	public void onEvent(GuiAction action) {
		// Only button clicks refresh; other action types are ignored.
		if (action.getType() == UiEvent.BUTTON_CLICKED) {
			menu.refreshFriends();
		}
	}

}
