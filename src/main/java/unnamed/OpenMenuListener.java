package unnamed;

import java.util.List;

/**
 * A category button of the options menu: opens the category's list in place of the menu.
 */
class OpenMenuListener implements InputListener2 {
	final OptionsMenu owner;
	private final PlaneCategory category;
	private final List unlockables;

	OpenMenuListener(OptionsMenu owner, PlaneCategory category, List unlockables) {
		this.owner = owner;
		this.category = category;
		this.unlockables = unlockables;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() != UiEvent.BUTTON_CLICKED)
			return;
		if (owner.currentSubmenu != null)
			owner.currentSubmenu.setVisible(false);
		owner.currentSubmenu = new OptionsSubmenu(owner, category, unlockables);
		owner.rootWidget.setVisible(false);
		owner.currentSubmenu.setVisible(true);
	}
}
