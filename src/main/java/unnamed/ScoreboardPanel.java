/*
 * Wraps a window holding one label; setTeams and setLocked store their value and rebuild the text,
 * then resize label and window to fit. It starts with no teams, so the label is empty until teams
 * are set.
 */
package unnamed;

import java.awt.Dimension;

/**
 * The scoreboard's team bar: the teams playing, each in its color; "Round over" once locked.
 */
public class ScoreboardPanel {
	private final FocusableWindow root;
	private final TextLabel teamsLabel;
	private Team[] teams = new Team[0];
	private boolean locked;

	public ScoreboardPanel() {
		root = new FocusableWindow(null);
		root.setZOrder(30);
		WidgetContainer panel = root.createRect(0, 0);
		panel.setSize(Layout.getHeaderSettings(), Layout.getServer());
		teamsLabel = panel.addLabel("", Layout.getRenderer(), Layout.getErrorColor(), Layout.getVersion(),
				Layout.getVersion());
		// Sized to its text: wrapping at the width an earlier text gave it would make a column.
		teamsLabel.setWordWrap(false);
		update();
	}

	public void setTeams(Team[] teams) {
		this.teams = teams;
		update();
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
		update();
	}

	/**
	 * The text is rebuilt from scratch on each call. Each team name is preceded by its color code
	 * and followed by the label's own text color, so separators and later text are not tinted; two
	 * teams give "A   vs   B".
	 */
	private void update() {
		teamsLabel.setText("");
		for (int i = 0; i < teams.length; i++) {
			if (i > 0)
				teamsLabel.append("   vs   ");
			teamsLabel.append(MarkupParser.colorCode(teams[i].getColor()), false);
			teamsLabel.append(teams[i].getName());
			teamsLabel.append(MarkupParser.colorCode(teamsLabel.getTextColor()), false);
		}
		if (locked)
			teamsLabel.append("   (round over)");
		// The label is sized before the window, so the window's preferred size fits the new text.
		teamsLabel.applySize(teamsLabel.getPreferredSize());
		root.applySize(root.getPreferredSize());
	}

	public Dimension getSize() {
		return root.getSize();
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
