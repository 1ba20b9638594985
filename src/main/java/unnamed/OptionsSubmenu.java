/*
 * Builds one markup string from the unlockables and shows it in a label below the Back button,
 * then sizes the window to its content and centres it on the screen. Back hides this window and
 * shows the options menu's root widget again.
 */
package unnamed;

import java.util.List;

/**
 * A window listing the unlockables of one category (name and description), with a Back button
 * that returns to the category menu.
 */
public class OptionsSubmenu {
	private final OptionsMenu menu;
	private final FocusableWindow window;

	public OptionsSubmenu(OptionsMenu menu, PlaneCategory category, List unlockables) {
		this.menu = menu;
		window = new FocusableWindow(null, category.displayName);
		window.setKeyboardEnabled(true);
		WidgetContainer panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < unlockables.size(); i++) {
			Unlockable u = (Unlockable) unlockables.get(i);
			// Each name is escaped and drawn in the accent colour; the colour is switched back
			// afterwards so the escaped description keeps the label's own colour, with a blank
			// line between entries.
			text.append(MarkupParser.colorCode(Color2.ACCENT)).append(MarkupParser.escape(u.getName()));
			text.append(MarkupParser.colorCode(Layout.getErrorColor())).append('\n');
			text.append(MarkupParser.escape(u.getDescription())).append("\n\n");
		}
		BackButton back = new BackButton(panel);
		// The label starts below the Back button, twice the spacing under it.
		TextLabel list = panel.addLabel("", Layout.getRenderer(), Layout.getErrorColor(), Layout.getVersion(),
				back.button.getHeight() + 2 * Layout.getVersion());
		list.setText(text.toString(), false);
		list.setSize(400, 1);
		list.applySize(list.getPreferredSize());
		panel.applySize(panel.getPreferredSize());
		window.applySize(window.getPreferredSize());
		// Centred on screen: e.g. a 1024-wide screen and a 400-wide window give x = 312.
		window.setLocation((Layout.getScreenWidth() - window.getWidth()) / 2,
				(Layout.getScreenHeight() - window.getHeight()) / 2);
	}

	public boolean isActive() {
		return window.isVisible();
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
		if (visible)
			window.requestFocus();
	}

	/**
	 * The Back button (Escape presses it).
	 */
	private class BackButton implements InputListener2 {
		final TextField button;

		BackButton(WidgetContainer panel) {
			button = panel.addButton("<< Back", Layout.getVersion(), Layout.getVersion());
			button.setAcceptingInput(true);
			button.setListener(this);
		}

		public void onEvent(GuiAction action) {
			if (action.getType() == UiEvent.BUTTON_CLICKED) {
				setVisible(false);
				menu.rootWidget.setVisible(true);
				menu.isShown();
			}
		}
	}
}
