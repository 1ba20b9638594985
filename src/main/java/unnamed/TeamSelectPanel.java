/*
 * Keeps a per-team player count and a spectator flag, and redraws one label from them after every
 * change. Teams fix the order and which lines appear; counts come either from a full player list
 * or one team at a time. The label is sized to its text and the window to the label, so callers
 * only place the panel.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scoreboard's side panel: how many players each team has, and whether the local player is
 * only watching.
 */
public class TeamSelectPanel {
	private final ServerConnection3 connection;
	private final ResourceManager assets;
	private final FocusableWindow root;
	private final TextLabel text;
	/**
	 * Team to Integer; teams missing here show 0, and counts for teams not in the list are never
	 * shown.
	 */
	private final Map counts = new HashMap();
	private List teams = new ArrayList();
	private boolean spectator;

	public TeamSelectPanel(ServerConnection3 connection, ResourceManager assets) {
		this.connection = connection;
		this.assets = assets;
		root = new FocusableWindow(null);
		root.setZOrder(30);
		WidgetContainer panel = root.createRect(0, 0);
		panel.setSize(Layout.getDefaultSettings(), Layout.getServer());
		text = panel.addLabel("", Layout.getRenderer(), Layout.getErrorColor(), Layout.getVersion(),
				Layout.getVersion());
		// Sized to its text: wrapping at the width an earlier text gave it would make a column.
		text.setWordWrap(false);
		// Run once here so the panel has a size before any data arrives.
		update();
	}

	public void setTeams(Team[] teams) {
		this.teams = new ArrayList(java.util.Arrays.asList(teams));
		update();
	}

	/** Counts the players of each team. */
	public void setPlayers(List players) {
		// Rebuilt from scratch, discarding counts set by setTeamCount; three players, two on one
		// team, give that team 2.
		counts.clear();
		for (int i = 0; i < players.size(); i++) {
			Team team = ((PlayerSlot) players.get(i)).getProfile().getTeam();
			Integer n = (Integer) counts.get(team);
			counts.put(team, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
		}
		update();
	}

	public void setTeamCount(Team team, int count) {
		// Holds only until the next setPlayers.
		counts.put(team, Integer.valueOf(count));
		update();
	}

	public void setSpectator(boolean spectator) {
		this.spectator = spectator;
		update();
	}

	private void update() {
		text.setText("");
		for (int i = 0; i < teams.size(); i++) {
			Team team = (Team) teams.get(i);
			Integer n = (Integer) counts.get(team);
			text.append(MarkupParser.colorCode(team.getColor()), false);
			text.append(team.getName() + ": " + (n == null ? 0 : n.intValue()) + "\n");
		}
		// Switches back to the label's own colour after the team colours.
		text.append(MarkupParser.colorCode(text.getTextColor()), false);
		text.append(spectator ? "You are spectating" : "");
		// Label first, then window, since the window's preferred size follows the label's size.
		text.applySize(text.getPreferredSize());
		root.applySize(root.getPreferredSize());
	}

	public Dimension getPreferredSize() {
		return root.getPreferredSize();
	}

	/** Places the panel (its size follows its content). */
	public void setPanelSize(int x, int y) {
		// Only moves the panel; its size is left alone.
		root.setLocation(x, y);
	}

	public void setPanelVisible(boolean visible) {
		root.setVisible(visible);
	}

	public boolean isPanelVisible() {
		return root.isVisible();
	}

	public boolean isRootPanel(FocusableWindow window) {
		return root == window;
	}
}
