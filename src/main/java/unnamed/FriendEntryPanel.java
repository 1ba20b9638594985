/*
 * Builds one friends-list row for a user: an optional server-join icon button, an optional
 * chat-room icon button, and a name button that fills the remaining width. The constructor creates
 * both icon buttons but adds only the name button to the panel. refreshState then adds each icon
 * button when the user is online and has a server or a hosted chat. Listeners are wired last, and
 * the row is laid out at its preferred width. Each listener gets this object and reaches the user
 * through it.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

public class FriendEntryPanel {

	private WidgetContainer panel;

	private TextField serverButton;
	private TextField chatButton;
	private TextField nameButton;

	RelayMessage user;

	FriendsPanel owner;

	public FriendEntryPanel(FriendsPanel owner, RelayMessage user) {
		this.owner = owner;
		this.user = user;

		panel = new WidgetContainer();

		serverButton = new TextField("");
		shrinkChildren(serverButton);

		SpriteImage serverIcon = Layout.getPressedIcon();
		AlignedPanel serverIconPanel = new AlignedPanel(serverIcon, false, false);
		// The button is sized to its preferred size after the icon panel is added, so the size
		// includes the icon.
		serverButton.add(serverIconPanel, new GridConstraints(3, 3, 4));
		serverButton.setDimension(serverButton.getPreferredSize());

		chatButton = new TextField("");
		shrinkChildren(chatButton);

		SpriteImage chatIcon = Layout.getCursorIcon();
		AlignedPanel chatIconPanel = new AlignedPanel(chatIcon, false, false);
		chatButton.add(chatIconPanel, new GridConstraints(3, 3, 4));
		chatButton.setDimension(chatButton.getPreferredSize());

		nameButton = panel.addButton(user.getName(), 0, 0);
		shrinkChildren(nameButton);

		refreshState();
		addListeners();

		// The initial width is the panel's preferred width once refreshState has added whichever
		// buttons apply.
		layout(panel.getPreferredSize().width);
	}

	/**
	 * Any state background layer whose left inset exceeds 1 is removed and replaced by a
	 * transparent StateBackgroundPanel built from Layout.getVersion() / 3, added with
	 * GridConstraints(1, 1, 4).
	 */
	private void shrinkChildren(TextField button) {
		List list = button.getLayers();
		for (int i = 0; i < list.size(); i++) {
			LayoutContainer child = (LayoutContainer)list.get(i);
			if (child instanceof StateBackgroundPanel) {
				StateBackgroundPanel stateBackground = (StateBackgroundPanel) child;
				if (stateBackground.getInsets().left > 1) {
					StateBackgroundPanel replacement = new StateBackgroundPanel(Layout.getVersion() / 3, Color2.TRANSPARENT);
					button.remove(stateBackground);
					button.add(replacement, new GridConstraints(1, 1, 4));
				}
			}
		}
	}

	private void addListeners() {
		nameButton.setListener(new ClickActionListener(this));
		serverButton.setListener(new FriendsPanel.JoinServerListener(this));
		chatButton.setListener(new ChatButtonListener(this));
	}

	private void refreshState() {
		nameButton.setText(user.getName());
		// The button is resized after its text is set, so it fits the current name.
		nameButton.setDimension(new Dimension(nameButton.getPreferredSize()));

		// Visual cue that player is offline.
		if (!user.isOnline()) {
			nameButton.setTooltip(user.getName() + " is offline", nameButton, UiEvent.MOUSE_OVER);
			nameButton.setEnabled(false);
		}
		// Otherwise offer to chat with the player.
		else {
			nameButton.setTooltip("Click to chat with " + user.getName(), nameButton, UiEvent.MOUSE_OVER);
			nameButton.setEnabled(true);
		}

		// If player is online and on a server, show the server button.
		if (user.getServer() != null && user.isOnline()) {
			// Removing before adding means a repeated refreshState does not add the server button
			// twice; the chat button is handled the same way below.
			panel.remove(serverButton);
			panel.add(serverButton);
			serverButton.setTooltip(user.getName() + " is playing on server " + user.getServer() + ". Click to join that server.", serverButton, UiEvent.MOUSE_OVER);
		}
		// If player is online and hosting a chat room, show chat button.
		if (user.isHostingChat() && user.isOnline()) {
			chatButton.setTooltip(user.getName() + " is hosting a chat room. Click to join.", chatButton, UiEvent.MOUSE_OVER);
			panel.remove(chatButton);
			panel.add(chatButton);
		}

		// Reposition buttons depending on which are showing.
		int nameX = 0;
		int chatX = 0;
		if (panel.getComponentList().contains(serverButton)) {
			nameX += serverButton.getWidth();
			chatX += serverButton.getWidth();
		}
		if (panel.getComponentList().contains(chatButton)) {
			nameX += serverButton.getWidth();
		}

		serverButton.setLocation(0, 0);
		chatButton.setLocation(chatX, 0);
		nameButton.setLocation(nameX, 0);
	}

	/**
	 * Places the server button at x 0, the chat button after it, and the name button after both.
	 * The name button takes whatever width is left. For example, at width 200 with both icons 20
	 * wide, the chat button goes at 20 and the name button at 40 with width 160. The panel height
	 * is the tallest of the three buttons, and all three are measured even when an icon is absent.
	 */
	public void layout(int width) {
		int remainingWidth = width;

		// Reposition buttons depending on which are showing.
		int nameX = 0;
		int chatX = 0;
		int maxHeight = 0;

		// Find the tallest button.
		for (UiComponent component : Arrays.asList(chatButton, serverButton, nameButton)) {
			if (component.getHeight() > maxHeight)
				maxHeight = component.getHeight();
		}

		// If the server button is visible, allocate space for it.
		if (panel.getComponentList().contains(serverButton)) {
			nameX += serverButton.getWidth();
			chatX += serverButton.getWidth();

			remainingWidth -= serverButton.getWidth();
		}

		// If the chat button is visible, allocate space for it.
		if (panel.getComponentList().contains(chatButton)) {
			nameX += chatButton.getWidth();

			remainingWidth -= chatButton.getWidth();
		}

		serverButton.setLocation(0, 0);
		chatButton.setLocation(chatX, 0);
		nameButton.setLocation(nameX, 0);

		// Name button occupies the remaining width.
		nameButton.setSize(remainingWidth, serverButton.getHeight());

		panel.setSize(width, maxHeight);
		panel.setPreferredSize(width, maxHeight);
	}

	public RelayMessage getUser() {
		return user;
	}

	public WidgetContainer getPanel() {
		return panel;
	}
}
