package unnamed;

/**
 * A small window about another player of the game: what can be done with the player (add as
 * friend, mute, unmute, remove friend, whisper) in a list, and a button that does it.
 */
public class PlayerInfoScreen {
	/** The game screen the player is in. */
	final ChatPanel2 client;
	private final FocusableWindow window;
	private final WidgetContainer panel;
	ListView optionList;
	private final TextField doButton;
	private final TextField closeButton;

	public PlayerInfoScreen(ChatPanel2 client, PlayerSlot player) {
		this.client = client;
		window = new FocusableWindow(null, player.getFullName());
		// an in-game menu: the scoreboard and menu keys still reach the game through it
		client.playerInfo = window;
		panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		optionList = new ListView(new String[] { "Add as friend", "Mute player", "Unmute player", "Remove friend", "Whisper" });
		panel.addChild(optionList);
		doButton = panel.addButton("OK", 0, 0);
		closeButton = panel.addButton("Close", 0, 0);
		closeButton.setAcceptingInput(true);
		doButton.setListener(new PlayerActionListener(this, player));
		closeButton.setListener(new CloseOnClickListener(window));

		optionList.setSize(200, optionList.getPreferredSize().height);
		closeButton.setLocation(200 - closeButton.getWidth(), 0);
		doButton.setLocation(closeButton.getLocation().x - Layout.getVersion() - doButton.getWidth(), 0);
		optionList.setLocation(0, doButton.getHeight() + Layout.getVersion());
		panel.applySize(panel.getPreferredSize());
		window.applySize(window.getPreferredSize());
		window.setLocation(512 - window.getWidth() / 2, 384 - window.getHeight() / 2);
	}

	/**
	 * The friend windows and services of the main menu.
	 */
	FriendManager getFriends() {
		return client.getContext().getGameState().getSession().getChat();
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
		if (visible) {
			window.requestFocus();
		}
	}
}
