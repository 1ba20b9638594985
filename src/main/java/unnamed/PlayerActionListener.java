/*
 * Reacts to button clicks on the player info screen by reading the selected option text and acting
 * on the slot's player: friend request, mute, unmute, friend removal or whisper. Other event types
 * are ignored.
 */
package unnamed;

class PlayerActionListener implements InputListener2
{
	private final PlayerSlot playerProvider;
	final PlayerInfoScreen screen;

	PlayerActionListener(PlayerInfoScreen screen, PlayerSlot playerProvider)
	{
		this.screen = screen;
		this.playerProvider = playerProvider;
	}

	@Override
	public void onEvent(GuiAction action)
	{
		if (action.getType() != UiEvent.BUTTON_CLICKED)
			return;

		String text = (String) screen.optionList.getSelectedValue();
		VaporProfile profile = playerProvider.getProfile().getVaporProfile();
		// Options are matched by prefix, so a label may carry extra text after these words.
		if (text.startsWith("Add as friend"))
		{
			// A new request carrying only the id is sent, not the player's own profile object.
			Profile request = new Profile();
			request.setVaporId(profile.getVaporId());
			screen.getFriends().sendFriendRequest(request);
		}
		else if (text.startsWith("Mute player"))
			screen.getFriends().setBlocked(profile.getVaporId(), true);
		else if (text.startsWith("Unmute player"))
			screen.getFriends().setBlocked(profile.getVaporId(), false);
		else if (text.startsWith("Remove friend"))
			screen.getFriends().removeFriend(new RemovalNotice(profile.getVaporId(), profile.getNickName()));
		else if (text.startsWith("Whisper"))
		{
			ChatPanel chatPanel = screen.client.chatView;
			chatPanel.setActive(true);
			// Opens chat with the whisper command and the escaped nickname followed by a space,
			// ready for the message text.
			chatPanel.setInput(CommandStrings.getCommand("w") + " "
			        + Command3.escapeArgument(profile.getNickName()) + " ");
		}
	}
}
