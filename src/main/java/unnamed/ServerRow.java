/*
 * Lays four labels side by side, each as wide as its matching Dimension and as tall as its own
 * text. setServer fills them from a LoadRequest, and a focus change recolours all four at once.
 */
package unnamed;

import java.awt.Dimension;

/**
 * One server in the server list: name, players, map and ping in columns as wide as the header
 * columns. Clicking the row selects it in the list.
 */
public class ServerRow extends WidgetContainer {
	private final TextLabel nameLabel;
	private final TextLabel playersLabel;
	private final TextLabel mapLabel;
	private final TextLabel pingLabel;
	private LoadRequest server;

	public ServerRow(Dimension nameSize, Dimension playersSize, Dimension mapSize, Dimension pingSize) {
		setPropagating(true);
		nameLabel = addLabel("", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		playersLabel = addLabel("", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		mapLabel = addLabel("", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		pingLabel = addLabel("", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		playersLabel.setAlignment(Alignment.RIGHT);
		mapLabel.setAlignment(Alignment.RIGHT);
		pingLabel.setAlignment(Alignment.RIGHT);
		TextLabel[] labels = { nameLabel, playersLabel, mapLabel, pingLabel };
		Dimension[] sizes = { nameSize, playersSize, mapSize, pingSize };
		// x accumulates the column widths. With name 200 and players 60 wide, players starts at
		// 200 and map at 260.
		int x = 0;
		for (int i = 0; i < labels.length; i++) {
			labels[i].setSelectable(false);
			labels[i].setPropagating(false);
			labels[i].setSize(sizes[i].width, labels[i].getPreferredSize().height);
			labels[i].setLocation(x, 0);
			x += sizes[i].width;
		}
		// Runs after the loop so the preferred size reflects the labels already placed.
		applySize(getPreferredSize());
	}

	public LoadRequest getServer() {
		return server;
	}

	/**
	 * server must not be null. A null map name shows as an empty cell, and the players column
	 * reads count/max, e.g. 5/16.
	 */
	public void setServer(LoadRequest server) {
		this.server = server;
		nameLabel.setText(server.getDisplayName());
		playersLabel.setText(server.getPlayerCount() + "/" + server.getMaxPlayers());
		mapLabel.setText(server.getMapName() == null ? "" : server.getMapName());
		pingLabel.setText(Integer.toString(server.getPing()));
	}

	/**
	 * A press on the row selects it in the list.
	 */
	public void handleMouseEvent(MouseInputEvent event) {
		super.handleMouseEvent(event);
		// The check runs after super has handled the event, so the pressed state is current. A row
		// with no parent ignores the press.
		if (isPressed() && getParent() != null) {
			getParent().select(this);
		}
	}

	/**
	 * The selected row is highlighted.
	 */
	public void gainFocus() {
		super.gainFocus();
		setColor(Layout.getHighlightColor());
	}

	public void loseFocus() {
		super.loseFocus();
		setColor(Layout.getErrorColor());
	}

	/**
	 * Keeps all four columns in one colour, so the whole row shows as highlighted or not.
	 */
	private void setColor(Color2 color) {
		nameLabel.setColor(color);
		playersLabel.setColor(color);
		mapLabel.setColor(color);
		pingLabel.setColor(color);
	}
}
