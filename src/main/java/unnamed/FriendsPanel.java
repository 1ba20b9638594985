package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The friends list window: one row per friend (online friends first), and the buttons to add a
 * friend, host a voice chat and refresh the list. Clicking a friend's name opens a text chat with
 * the friend; the row's other buttons join the friend's game or voice chat.
 */
public class FriendsPanel {

	/** Friends by nickname, ignoring case. */
	public static final Comparator nameOrder = new NameOrder();

	/** Online friends first, those in a game before the others; then by nickname. */
	public static final Comparator statusOrder = new StatusOrder();

	/** The manager of the friend windows and services. */
	final FriendManager chatService;

	private final FocusableWindow window;
	private final WidgetContainer content;
	private final WidgetContainer list;
	private final ScrollPanel scroll;
	private final WidgetContainer buttonRow;
	private final TextField addButton;
	private final TextField voiceButton;
	private final TextField refreshButton;
	private final List rows = new ArrayList();

	public FriendsPanel(FriendManager manager, FocusableWindow parent) {
		this.chatService = manager;
		window = new FocusableWindow(parent, "Friends");
		window.setDraggable(false);
		content = window.createRect(0, 0);
		content.setSize(Layout.getSettings(), Layout.getServer());

		buttonRow = content.createRect(0, 0);
		addButton = buttonRow.addButton("Add Friend", 0, 0);
		addButton.setFocus("Add a friend by nickname or account ID", addButton, UiEvent.MOUSE_OVER);
		voiceButton = buttonRow.addButton("Voice Chat", 0, 0);
		voiceButton.setFocus("Host a voice chat your friends can join", voiceButton, UiEvent.MOUSE_OVER);
		refreshButton = buttonRow.addButton("Refresh", 0, 0);
		voiceButton.setLocation(addButton.getWidth() + Layout.getVersion(), 0);
		refreshButton.setLocation(voiceButton.getLocation().x + voiceButton.getWidth() + Layout.getVersion(), 0);
		buttonRow.applySize(buttonRow.getPreferredSize());

		list = new WidgetContainer();
		scroll = new ScrollPanel(list, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS);
		content.addChild(scroll);

		addButton.setListener(new AddListener(this));
		voiceButton.setListener(new ClickListener(this));
		refreshButton.setListener(new MenuButtonHandler(this));
		window.setVisible(false);
	}

	/**
	 * Builds the rows again from the friend list.
	 */
	public void refreshFriends() {
		List friends = new ArrayList(chatService.getFriends());
		Collections.sort(friends, statusOrder);
		list.removeAllChildren();
		rows.clear();
		for (int i = 0; i < friends.size(); i++) {
			FriendEntryPanel row = new FriendEntryPanel(this, (RelayMessage) friends.get(i));
			rows.add(row);
			list.addChild(row.getPanel());
		}
		updateLayout();
	}

	/**
	 * Lays the rows out for the window's width, the first friend at the top.
	 */
	public void updateLayout() {
		content.applySize(window.getClientSize());
		buttonRow.setLocation(0, 0);
		scroll.setLocation(0, buttonRow.getHeight() + Layout.getVersion());
		scroll.applySize(new Dimension(content.getWidth(), Math.max(0, content.getHeight() - buttonRow.getHeight() - Layout.getVersion())));
		int width = Math.max(0, scroll.getWidth() - 2 * Layout.getVersion());
		int y = 0;
		for (int i = rows.size() - 1; i >= 0; i--) {
			FriendEntryPanel row = (FriendEntryPanel) rows.get(i);
			row.layout(width);
			row.getPanel().setLocation(0, y);
			y += row.getPanel().getHeight();
		}
		list.applySize(new Dimension(width, y));
	}

	/**
	 * The window takes the given width and the full height at the right edge of the screen.
	 */
	public void onResize(int width, int height) {
		window.setSize(width, height);
		window.setLocation(1024 - width, 0);
		updateLayout();
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}

	/**
	 * A friend's name was clicked: a text chat with an online friend opens.
	 */
	public void handleClick(RelayMessage friend) {
		if (friend.isOnline()) {
			chatService.openChat(friend);
		}
	}

	static class NameOrder implements Comparator {
		public int compare(Object a, Object b) {
			String n1 = ((RelayMessage) a).getNickname();
			String n2 = ((RelayMessage) b).getNickname();
			return String.valueOf(n1).compareToIgnoreCase(String.valueOf(n2));
		}
	}

	static class StatusOrder implements Comparator {
		private static int rank(RelayMessage friend) {
			if (!friend.isOnline())
				return 2;
			return friend.getServer() != null ? 0 : 1;
		}

		public int compare(Object a, Object b) {
			int r1 = rank((RelayMessage) a);
			int r2 = rank((RelayMessage) b);
			if (r1 != r2)
				return r1 - r2;
			return nameOrder.compare(a, b);
		}
	}

	/**
	 * The "Add Friend" button.
	 */
	static class AddListener implements InputListener2 {
		private final FriendsPanel owner;

		AddListener(FriendsPanel owner) {
			this.owner = owner;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				owner.chatService.showWindow();
			}
		}
	}

	/**
	 * A row's server button: joins the game the friend plays in.
	 */
	static class JoinServerListener implements InputListener2 {
		private final FriendEntryPanel row;

		JoinServerListener(FriendEntryPanel row) {
			this.row = row;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				row.owner.chatService.sendFriendInfo(row.getUser());
			}
		}
	}
}
