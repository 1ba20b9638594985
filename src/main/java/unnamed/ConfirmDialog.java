package unnamed;

/**
 * A message with an OK button shown over a window. While it shows, the given component is
 * disabled; OK closes the message, enables the component again and gives the window back its
 * focus.
 */
public class ConfirmDialog {
	private final FocusableWindow dialog;
	/** Disabled while the message shows. */
	final UiComponent owner;
	/** The window the message lies over. */
	final Target target;

	public ConfirmDialog(FocusableWindow window, UiComponent owner, String title, String message) {
		this.owner = owner;
		this.target = new Target(window, window.getTopLevel());
		dialog = new FocusableWindow(window, title);
		WidgetContainer panel = dialog.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		TextField okButton = panel.addButton("OK", 0, 0);
		okButton.setKeyHandling(true);
		TextLabel text = panel.addLabel(message, Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		text.applySize(text.getPreferredSize());
		text.setLocation(0, okButton.getHeight() + Layout.getVersion());
		okButton.setLocation((text.getWidth() - okButton.getWidth()) / 2, 0);
		okButton.setListener(new ConfirmButtonListener(this));
		panel.applySize(panel.getPreferredSize());
		dialog.applySize(dialog.getPreferredSize());
		dialog.setLocation(512 - dialog.getWidth() / 2, 384 - dialog.getHeight() / 2);

		owner.setEnabled(false);
		dialog.setVisible(true);
		dialog.requestFocus();
	}

	public void close() {
		dialog.setVisible(false);
	}

	/**
	 * The window under the message and the component that had its focus.
	 */
	static class Target {
		private final FocusableWindow window;
		final UiComponent focus;

		Target(FocusableWindow window, UiComponent focus) {
			this.window = window;
			this.focus = focus;
		}

		public void setActive(boolean active, UiComponent focus) {
			window.setVisible(active);
			if (active) {
				window.requestFocus();
				if (focus != null) {
					window.requestFocusFor(focus);
				}
			}
		}
	}
}
