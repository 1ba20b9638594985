package unnamed;

/**
 * The in-game team selection window. The choice goes to the listener, which asks the server for
 * the team.
 */
public class TeamSelectScreen {
	private final ChatPanel2 world;
	private final FocusableWindow window;
	private WidgetContainer panel;
	final StateListener listener;
	/** The buttons; hovering the automatic choice focuses it. */
	TeamSelectMenu hoverTarget;

	public TeamSelectScreen(ChatPanel2 world, StateListener listener) {
		this.world = world;
		this.listener = listener;
		this.window = new FocusableWindow(null, "Choose a team");
		this.panel = window.createRect(0, 0);
		setTeams(new Team[0]);
	}

	/**
	 * Rebuilds the buttons for the teams of the level.
	 */
	public void setTeams(Team[] teams) {
		if (hoverTarget != null) {
			panel.remove(hoverTarget);
		}
		hoverTarget = new TeamSelectMenu(this, teams);
		panel.addChild(hoverTarget);
		panel.applySize(hoverTarget.getPreferredSize());
		window.applySize(window.getPreferredSize());
		window.setLocation(512 - window.getWidth() / 2, 384 - window.getHeight() / 2);
	}

	/**
	 * The team the player is on now.
	 */
	public Team getCurrentTeam() {
		return world.currentTeam;
	}

	/**
	 * A choice was made: the window closes and the listener is told.
	 */
	public void dispatch(TeamSelectMode mode, Team team) {
		setVisible(false);
		listener.onStateChange(mode, team);
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
		if (visible) {
			window.requestFocus();
		}
	}

	public boolean isVisible() {
		return window.isVisible();
	}

	public boolean isWindow(FocusableWindow w) {
		return w == window;
	}
}
