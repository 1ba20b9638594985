/*
 * Clickable text option that flips a boolean on each click before the base click handling runs, so
 * handlers see the new state.
 */
package unnamed;

import java.util.List;

public class ToggleOption extends TextField {
	private boolean toggled;

	public ToggleOption(String string, List links, List links2) {
		super(string,links,links2);
	}

	public ToggleOption(String link) {
		super(link, Layout.getBlockedUsers(), Layout.getVoiceRooms());
	}

	@Override
	protected void fireClick() {
		toggled = !toggled;
		setToggled(toggled);
		super.fireClick();
	}

	/**
	 * Returns the toggle state, the same as getValue.
	 */
	public boolean fireFocused() {
		return toggled;
	}

	public boolean getValue() {
		return toggled;
	}

	public void setToggled(boolean b) {
		this.toggled = b;
	}
}
