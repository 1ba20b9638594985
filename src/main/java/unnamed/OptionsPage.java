package unnamed;

/**
 * A page of the options window that edits settings in labelled rows: its own window beside the
 * options window, one row per setting (label on the left, the field beside it) from the top down.
 */
abstract class OptionsPage {
	final FocusableWindow window;
	final WidgetContainer panel;
	private TextLabel[] labels = new TextLabel[0];
	private UiComponent[] fields = new UiComponent[0];

	OptionsPage(FocusableWindow parent, String title) {
		window = new FocusableWindow(parent, title);
		window.setDraggable(false);
		panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		panel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));
	}

	/**
	 * The rows, once their widgets are on the panel; then the page is placed and shows the settings.
	 */
	void setRows(TextLabel[] labels, UiComponent[] fields, int x, int y, int width, int height) {
		this.labels = labels;
		this.fields = fields;
		window.setLocation(x, y);
		window.setSize(width, height);
		panel.applySize(window.getClientSize());
		refresh();
	}

	/**
	 * Shows the settings' values in the widgets and lays the page out again.
	 */
	public abstract void refresh();

	/**
	 * Whether a field is as wide as the rows leave it (true) or keeps its own size.
	 */
	boolean isStretched(UiComponent field) {
		return true;
	}

	void layoutComponents() {
		int labelWidth = 0;
		for (int i = 0; i < labels.length; i++) {
			labels[i].applySize(labels[i].getPreferredSize());
			labelWidth = Math.max(labelWidth, labels[i].getWidth());
		}
		int fieldWidth = Math.max(100, panel.getWidth() - labelWidth - 3 * Layout.getVersion());
		int y = panel.getHeight();
		for (int i = 0; i < labels.length; i++) {
			int fieldHeight = Math.max(fields[i].getPreferredSize().height, 24);
			int rowHeight = Math.max(labels[i].getHeight(), fieldHeight);
			y -= rowHeight + Layout.getVersion();
			labels[i].setLocation(Layout.getVersion(), y);
			if (isStretched(fields[i])) {
				fields[i].setSize(fieldWidth, fieldHeight);
			} else {
				fields[i].applySize(fields[i].getPreferredSize());
			}
			fields[i].setLocation(2 * Layout.getVersion() + labelWidth, y);
		}
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
		if (visible) {
			refresh();
			window.requestFocus();
		}
	}

	public boolean isVisible() {
		return window.isVisible();
	}

	public String getTitle() {
		return window.getTitle();
	}

	public void setPosition(int x, int y) {
		window.setLocation(x, y);
	}

	public void setSize(int width, int height) {
		window.setSize(width, height);
		panel.applySize(window.getClientSize());
		layoutComponents();
	}
}
