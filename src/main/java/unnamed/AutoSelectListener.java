/*
 * Routes events from one team-select control: a click dispatches AUTO_SELECT for the screen's
 * current team, and a mouse-over triggers the screen's hover target.
 */
package unnamed;

class AutoSelectListener implements InputListener2 {
	final TeamSelectScreen screen;

	AutoSelectListener(TeamSelectScreen screen) {
		this.screen = screen;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.BUTTON_CLICKED) {
			Team team = screen.getCurrentTeam();
			screen.dispatch(TeamSelectMode.AUTO_SELECT, team);
		} else if (event.getType() == UiEvent.MOUSE_OVER) {
			screen.hoverTarget.onHover();
		}
	}
}
