/*
 * Shows one centred, initially empty text label in a window at z-order 30, sized from Layout
 * values. setModel shows the request's display name, or empty text for null. It then refits the
 * window to its preferred height while keeping its width.
 */
package unnamed;

import java.awt.Dimension;

/**
 * The scoreboard header: the name and address of the server being played on.
 */
public class HeaderPanel {
	private final FocusableWindow root;
	private final TextLabel title;

	public HeaderPanel() {
		root = new FocusableWindow(null);
		root.setZOrder(30);
		WidgetContainer panel = root.createRect(0, 0);
		panel.setSize(Layout.getHeaderSettings(), Layout.getServer());
		title = panel.addLabel("", Layout.getFontFamilyFonts(), Layout.getErrorColor(), Layout.getVersion(),
				Layout.getVersion());
		title.setAlignment(Alignment.CENTER);
	}

	public void setModel(LoadRequest request) {
		title.setText(request == null ? "" : request.getDisplayName());
		// The text change can alter the preferred height, so the height is recomputed after
		// setting it.
		root.applySize(new Dimension(root.getWidth(), getPreferredSize().height));
	}

	public Dimension getPreferredSize() {
		return root.getPreferredSize();
	}

	public Dimension getSize() {
		return root.getSize();
	}

	public void setSize(int width, int height) {
		root.setSize(width, height);
		// Takes the Layout.getVersion() margin that addLabel was given off both sides. The label's
		// height is kept.
		title.setSize(width - 2 * Layout.getVersion(), title.getHeight());
	}

	public void setLocation(int x, int y) {
		root.setLocation(x, y);
	}

	public boolean isRoot(FocusableWindow window) {
		return root == window;
	}

	public boolean isVisible() {
		return root.isVisible();
	}

	public void setVisible(boolean visible) {
		root.setVisible(visible);
	}
}
