package unnamed;

/**
 * The buttons of the team selection: one per team, then the automatic choice.
 */
public class TeamSelectMenu extends WidgetContainer {
	final TeamSelectScreen controller;
	final Team[] teams;
	final TextField[] teamButtons;
	private final TextField autoButton;

	public TeamSelectMenu(TeamSelectScreen controller, Team[] teams) {
		this.controller = controller;
		this.teams = teams;
		this.teamButtons = new TextField[teams.length];
		for (int i = 0; i < teams.length; i++) {
			teamButtons[i] = addButton(teams[i].getName(), 0, 0);
			teamButtons[i].setListener(new TeamButtonListener(this, i));
		}
		autoButton = addButton("Auto Select", 0, 0);
		autoButton.setListener(new AutoSelectListener(controller));
		layoutButtons();
	}

	/**
	 * Stacks the buttons, all as wide as the widest, with the automatic choice at the bottom.
	 */
	private void layoutButtons() {
		int width = autoButton.getPreferredSize().width;
		for (int i = 0; i < teamButtons.length; i++) {
			width = Math.max(width, teamButtons[i].getPreferredSize().width);
		}
		int y = 0;
		autoButton.setSize(width, autoButton.getPreferredSize().height);
		autoButton.setLocation(0, y);
		y += autoButton.getHeight() + Layout.getVersion();
		for (int i = teamButtons.length - 1; i >= 0; i--) {
			teamButtons[i].setSize(width, teamButtons[i].getPreferredSize().height);
			teamButtons[i].setLocation(0, y);
			y += teamButtons[i].getHeight();
		}
		applySize(getPreferredSize());
	}

	/**
	 * The pointer is over the automatic choice.
	 */
	public void onHover() {
		autoButton.requestFocus();
	}
}
