package unnamed;

/**
 * Applies the option chosen on the screen to the player given by playerProvider. Choices are
 * matched by text prefix, so list labels must start with these exact strings.
 */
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
		// Only button clicks act; other event types are ignored.
		if (action.getType() != UiEvent.BUTTON_CLICKED)
			return;

		String text = (String) screen.optionList.getSelectedValue();
		if (text.startsWith("Add as friend"))
		{
			// A new Profile carrying only the id is added, not the player's own profile object.
			Profile profile = new Profile();
			profile.setVaporId(playerProvider.getPlayerInfo().getProfile().getVaporId());
			screen.client.getServices().getFriendsManager().getFriendList().addFriend(profile);
		}
		else if (text.startsWith("Mute player"))
			screen.client.getServices().getMuteList().setMuted(playerProvider.getPlayerInfo().getProfile().getVaporId(), true);
		else if (text.startsWith("Unmute player"))
			screen.client.getServices().getMuteList().setMuted(playerProvider.getPlayerInfo().getProfile().getVaporId(), false);
		else if (text.startsWith("Remove friend"))
			screen.client.getServices().getFriendsManager().getFriendList()
			        .removeFriend(playerProvider.getPlayerInfo().getProfile());
		else if (text.startsWith("Whisper"))
		{
			ChatPanel chatPanel = screen.client.getChatPanel();
			chatPanel.setActive(true);
			// Opens chat prefilled with the whisper command and the escaped nickname. The trailing
			// space lets the message follow directly.
			chatPanel.setInput(CommandStrings.getCommand("w") + " "
			        + Command3.escapeArgument(playerProvider.getPlayerInfo().getProfile()
			                .getNickname()) + " ");
		}
	}
}
