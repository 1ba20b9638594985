/*
 * Handles one team button: a click dispatches CHOSE_TEAM with the team at its index, and hovering
 * moves focus to that button; the index must be valid for both arrays.
 */
package unnamed;

class TeamButtonListener implements InputListener2 {
	final TeamSelectMenu menu;
	private final int index;

	TeamButtonListener(TeamSelectMenu panel, int teamIndex) {
		this.menu = panel;
		this.index = teamIndex;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			menu.controller.dispatch(
					TeamSelectMode.CHOSE_TEAM,
					menu.teams[this.index]);
		} else if (event.getType() == UiEvent.MOUSE_OVER) {
			menu.teamButtons[this.index].requestFocus();
		}
	}
}
