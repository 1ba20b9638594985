/*
 * Builds a modal wait window from a FocusableWindow whose panel holds a message label, a striped
 * progress bar and a Cancel button that is shown only when an action is given. Each message change
 * reruns layout, which measures the label, stacks the parts and recentres the window. The
 * remaining methods pass visibility, title and location on to the window.
 */
package unnamed;

import java.awt.Dimension;

/**
 * A modal window telling the user to wait: a message, a progress bar (animated until a value is
 * set) and, when there is a cancel action, a Cancel button (Escape presses it). It shows itself
 * centred when created.
 */
public class ProgressDialog {
	/** Told when the user cancels; null for no Cancel button. */
	FormContent action;

	private final FocusableWindow window;
	private final WidgetContainer panel;
	private final TextLabel messageLabel;
	private final StripedBar progressBar;
	private final TextField cancelButton;

	public ProgressDialog(FocusableWindow parent, FormContent action, String message) {
		this(parent, action, "Please wait", message);
	}

	public ProgressDialog(FocusableWindow parent, FormContent action, String title, String message) {
		this.action = action;
		window = new FocusableWindow(parent, title);
		window.setDraggable(false);
		// Children start at 0,0 with no size; layout(), run by setMessage below, places and sizes
		// them.
		panel = window.createRect(0, 0);
		messageLabel = panel.addLabel("", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		progressBar = panel.addProgressBar(0, 0);
		progressBar.setAnimated(true);
		cancelButton = panel.addButton("Cancel", 0, 0);
		cancelButton.setAcceptingInput(true);
		cancelButton.setVisible(action != null);
		cancelButton.setListener(new ButtonClickListener8(this));
		setMessage(message);
		window.setModal(true);
		window.setVisible(true);
		window.requestFocus();
		// The window takes focus first, then Cancel when it is shown.
		if (action != null)
			cancelButton.requestFocus();
	}

	/**
	 * Lays the window out for its message and centres it.
	 */
	private void layout() {
		int gap = Layout.getVersion();
		// With the size cleared, the preferred size is the text's natural width; a label wider
		// than 480 is fixed at 480 and measured again.
		messageLabel.setSize(0, 0);
		Dimension text = messageLabel.getPreferredSize();
		if (text.width > 480) {
			messageLabel.setSize(480, 1);
			text = messageLabel.getPreferredSize();
		}
		messageLabel.applySize(text);
		Dimension bar = progressBar.getPreferredSize();
		Dimension button = cancelButton.getPreferredSize();
		// At least 240 wide and no narrower than the button: a 300-wide message with a gap of 5
		// gives a width of 300 and a 310-wide panel.
		int width = Math.max(Math.max(text.width, 240), button.width);
		int y = gap;
		// Top to bottom: button, bar, message; a hidden button takes no space.
		if (cancelButton.isVisible()) {
			cancelButton.applySize(button);
			cancelButton.setLocation(gap + (width - button.width) / 2, y);
			y += button.height + gap;
		}
		progressBar.setSize(width, bar.height);
		progressBar.setLocation(gap, y);
		y += bar.height + gap;
		messageLabel.setLocation(gap, y);
		y += text.height + gap;
		panel.setSize(width + 2 * gap, y);
		// The window is sized only after the panel, so its preferred size includes the final
		// panel.
		window.applySize(window.getPreferredSize());
		window.setLocation((Layout.getScreenWidth() - window.getWidth()) / 2,
				(Layout.getScreenHeight() - window.getHeight()) / 2);
	}

	public void setMessage(String message) {
		messageLabel.setText(message == null ? "" : message);
		layout();
	}

	public void setText(String message) {
		setMessage(message);
	}

	public void setTitle(String title) {
		window.setTitle(title);
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
		if (visible)
			window.requestFocus();
	}

	/**
	 * Only shows or hides the window; the bar's animation is left as it is.
	 */
	public void setRunning(boolean running) {
		setVisible(running);
	}

	public void setActive(boolean active) {
		setVisible(active);
	}

	public boolean isShowing() {
		return window.isVisible();
	}

	public FocusableWindow getWindow() {
		return window;
	}

	public StripedBar getProgressBar() {
		return progressBar;
	}

	/**
	 * The same bar that getProgressBar returns.
	 */
	public StripedBar getContent() {
		return progressBar;
	}

	public Dimension getSize() {
		return window.getSize();
	}

	public void setLocation(int x, int y) {
		window.setLocation(x, y);
	}
}
