/*
 * Builds a resizable chat window and keeps it in step with chat events: a colour-coded log in a
 * scroll panel, an input row with a Send button beside it, and a window title listing the
 * participants. The participant list holds RelayMessage snapshots keyed by vapor id, and every
 * change to it rebuilds the title. Incoming text and join or leave notices are appended as
 * coloured lines, setOnline enables or disables typing, and a user close is handed back to the
 * owning FriendManager.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A private text chat with a friend, in its own window: the conversation above, a line to type
 * in and a Send button that Enter presses. Closing the window ends the chat.
 */
public class ChatRoom {
	private static final int WIDTH = 360;
	private static final int HEIGHT = 240;

	final FriendManager owner;
	/**
	 * Elements are RelayMessage; the constructor copies the caller's list, so later changes to
	 * that list do not reach the room.
	 */
	private final List participants = new ArrayList();
	private final FocusableWindow window;
	final TextLabel log;
	private final ScrollPanel scroll;
	final EditableTextField input;
	private final TextField sendButton;
	private final WidgetContainer inputRow;

	public ChatRoom(FriendManager owner, FocusableWindow parent, List participants) {
		this.owner = owner;
		this.participants.addAll(participants);

		window = new FocusableWindow(parent, "");
		window.setResizable(true);
		WidgetContainer panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());

		log = new TextLabel("", Layout.getRenderer(), Layout.getErrorColor());
		scroll = new ScrollPanel(log, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS, Layout.getHostInfo());
		scroll.getVerticalBar().setValue(0f);
		panel.addChild(scroll);

		inputRow = new WidgetContainer();
		inputRow.setStyle(Layout.getAvatars(), Layout.getEmoticons());
		input = new EditableTextField("", Layout.getRenderer());
		inputRow.addChild(input);
		panel.addChild(inputRow);

		sendButton = panel.addButton("Send", 0, 0);
		sendButton.setKeyHandling(true);
		sendButton.setListener(new ChatSubmitListener(this));
		window.setListener(new WindowListener());

		// The window is sized before layout runs, since layout reads the client size.
		window.setSize(WIDTH, HEIGHT);
		layout(panel);
		// Centres the window; on a 1920x1080 screen this gives (1920-360)/2 = 780 and (1080-240)/2
		// = 420.
		window.setLocation((Layout.getScreenWidth() - WIDTH) / 2, (Layout.getScreenHeight() - HEIGHT) / 2);
		updateTitle();
	}

	/**
	 * Places the Send button top right and the input row to its left, with the scroll panel
	 * filling the rest; with w=360, gap 4 and a 60-wide button, the button sits at x=296, the row
	 * is 288 wide, and the log starts at y=28 for a 20-high row.
	 */
	private void layout(WidgetContainer panel) {
		panel.applySize(window.getClientSize());
		int gap = Layout.getVersion();
		int w = panel.getWidth();
		int rowHeight = Math.max(sendButton.getPreferredSize().height, inputRow.getPreferredSize().height);
		sendButton.setSize(sendButton.getPreferredSize().width, rowHeight);
		sendButton.setLocation(w - gap - sendButton.getWidth(), gap);
		// Clamped at 0 so a very narrow window cannot give a negative width.
		inputRow.setSize(Math.max(0, sendButton.getLocation().x - 2 * gap), rowHeight);
		inputRow.setLocation(gap, gap);
		java.awt.Insets in = inputRow.getInsets();
		input.setSize(inputRow.getWidth() - in.left - in.right, rowHeight - in.top - in.bottom);
		input.setLocation(0, 0);
		int scrollY = gap + rowHeight + gap;
		scroll.setSize(w - 2 * gap, Math.max(0, panel.getHeight() - scrollY - gap));
		scroll.setLocation(gap, scrollY);
		// Sizing the log to its preferred height lets the scroll panel scroll over the whole text.
		log.setSize(log.getMaxSize().width, log.getPreferredSize().height);
	}

	private void updateTitle() {
		StringBuilder title = new StringBuilder("Chat with ");
		for (int i = 0; i < participants.size(); i++) {
			if (i > 0)
				title.append(", ");
			// Builds a title such as "Chat with A, B".
			title.append(((RelayMessage) participants.get(i)).getNickName());
		}
		window.setTitle(title.toString());
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List getParticipants() {
		return participants;
	}

	/**
	 * Takes a newer snapshot of a participant (same vapor id), or adds a new one.
	 */
	public void addParticipant(RelayMessage friend) {
		for (int i = 0; i < participants.size(); i++) {
			RelayMessage p = (RelayMessage) participants.get(i);
			if (p.getVaporId().equals(friend.getVaporId())) {
				participants.set(i, friend);
				updateTitle();
				return;
			}
		}
		participants.add(friend);
		updateTitle();
	}

	public void addMessage(RelayMessage from, String message) {
		// The sender's name is drawn in the chat-name colour and the message in the log's normal
		// text colour.
		appendLine(Color2.CHAT_NAME, from.getNickName() + ": ", message);
	}

	public void memberJoined(RelayMessage friend) {
		addParticipant(friend);
		appendLine(Color2.GREEN, friend.getNickName() + " is online.", "");
	}

	public void memberLeft(RelayMessage friend) {
		// The participant list and the title are left unchanged here.
		appendLine(Color2.LIGHT_GRAY, friend.getNickName() + " went offline.", "");
	}

	/**
	 * Messages can be sent only while the friend is online.
	 */
	public void setOnline(boolean online) {
		input.setEnabled(online);
		sendButton.setEnabled(online);
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}

	/**
	 * Brings the chat to the front with the typing line focused.
	 */
	public void show() {
		// Does nothing while the window is hidden, so setVisible(true) must come first.
		if (!window.isVisible())
			return;
		window.requestFocus();
		input.requestFocus();
	}

	private void appendLine(Color2 color, String head, String text) {
		log.append(MarkupParser.colorCode(color), false);
		log.append(head);
		// Switches back to the log's own colour after the coloured head.
		log.append(MarkupParser.colorCode(log.getTextColor()), false);
		log.append(text);
		log.append("\n", false);
		// The log grows with each line, so it is resized for the scroll extent to follow.
		log.setSize(log.getMaxSize().width, log.getPreferredSize().height);
	}

	private class WindowListener implements InputListener2 {
		public void onEvent(GuiAction action) {
			// Only a close made by the user ends the chat through the owner.
			if (action.getType() == UiEvent.WINDOW_CLOSED_BY_USER)
				owner.closeChat(ChatRoom.this);
		}
	}
}
