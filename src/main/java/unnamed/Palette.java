package unnamed;

/**
 * A window that can be opened and closed, with a button that closes it.
 */
public class Palette {
	private final FocusableWindow window;
	private final WidgetContainer panel;
	private final TextField closeButton;

	public Palette(FocusableWindow parent, String title) {
		window = new FocusableWindow(parent, title);
		panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		closeButton = panel.addButton("Close", 0, 0);
		closeButton.setAcceptingInput(true);
		closeButton.setListener(new ButtonClickListener16(this));
		panel.applySize(panel.getPreferredSize());
		window.applySize(window.getPreferredSize());
		window.setVisible(false);
	}

	/**
	 * The panel the window's contents go in.
	 */
	public WidgetContainer getPanel() {
		return panel;
	}

	public void setOpen(boolean open) {
		window.setVisible(open);
		if (open) {
			window.requestFocus();
		}
	}

	public boolean isOpen() {
		return window.isVisible();
	}
}
