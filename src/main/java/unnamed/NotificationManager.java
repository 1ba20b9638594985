package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows notifications (friend logins, chat lines, invites) one at a time in a small window that
 * slides in at the bottom right of the screen, stays a few seconds and slides out. A
 * notification with a click listener gets a button (its second line) that calls it.
 */
public class NotificationManager {
	/**
	 * Updates a notification stays, at 30 updates a second.
	 */
	private static final int SHOW_UPDATES = 5 * 30;

	/**
	 * Updates the slide in and the slide out take.
	 */
	private static final int SLIDE_UPDATES = 10;

	/**
	 * The resources the notifications draw from.
	 */
	private final ResourceManager host;
	private final List queue = new ArrayList();
	private TextBuffer current;
	private FocusableWindow window;
	private int age;

	public NotificationManager(ResourceManager host) {
		this.host = host;
	}

	public void enqueue(TextBuffer notification) {
		queue.add(notification);
	}

	/**
	 * Counts the current notification's time and shows the next one when it is over.
	 */
	public void update() {
		if (current != null) {
			age++;
			if (age >= SHOW_UPDATES) {
				hide();
			}
		}
		if (current == null && !queue.isEmpty()) {
			show((TextBuffer) queue.remove(0));
		}
	}

	/**
	 * Places the window for this frame: alpha is the part of the update period gone.
	 */
	public void beginRender(float alpha) {
		if (window == null) {
			return;
		}
		float time = age + alpha;
		float shown;
		if (time < SLIDE_UPDATES) {
			shown = time / SLIDE_UPDATES;
		} else if (time > SHOW_UPDATES - SLIDE_UPDATES) {
			shown = (SHOW_UPDATES - time) / SLIDE_UPDATES;
		} else {
			shown = 1f;
		}
		shown = Math.max(0f, Math.min(1f, shown));
		int x = 1024 - window.getWidth();
		int y = (int) (768 - window.getHeight() * shown);
		window.setLocation(x, y);
	}

	/**
	 * The window itself is drawn with the others; nothing is left to undo after them.
	 */
	public void endRender() {
	}

	/**
	 * Drops the current and the waiting notifications.
	 */
	public void reset() {
		queue.clear();
		hide();
	}

	public void dispose() {
		reset();
	}

	private void show(final TextBuffer notification) {
		current = notification;
		age = 0;
		window = new FocusableWindow(null, "");
		WidgetContainer panel = window.createRect(0, 0);
		TextLabel text = new TextLabel("", Layout.getRenderer(), Layout.getErrorColor());
		// The notification's text is markup (colour codes, escaped names).
		text.setText(notification.getText(), false);
		text.setWordWrap(true);
		text.setWrapSize(220, 100);
		panel.addChild(text);
		int height = text.getPreferredSize().height;
		int width = Math.max(220, text.getPreferredSize().width);
		if (notification.getStyle() != null) {
			// The secondary text is a link ("Click to chat"): the button shows its words.
			String label = notification.getSecondaryText().length() > 0 ? MarkupParser.strip(notification.getSecondaryText()) : "Open";
			TextField button = panel.addButton(label, 0, height + Layout.spacing());
			button.setListener(new InputListener2() {
				public void onEvent(GuiAction action) {
					if (action.getType() == UiEvent.BUTTON_CLICKED && current == notification) {
						hide();
						notification.getStyle().onResult(notification);
					}
				}
			});
			height += Layout.spacing() + button.getPreferredSize().height;
		}
		text.setLocation(0, 0);
		Dimension edges = window.getBorderSize();
		window.setSize(width + edges.width, height + edges.height);
		panel.applySize(window.getClientSize());
		window.setLocation(1024 - window.getWidth(), 768);
		window.setVisible(true);
	}

	private void hide() {
		if (window != null) {
			window.setVisible(false);
			window = null;
		}
		current = null;
	}
}
