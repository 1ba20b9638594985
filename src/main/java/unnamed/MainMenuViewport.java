package unnamed;

/**
 * The main menu's server browser: the chosen server is joined.
 */
public class MainMenuViewport extends ServerListPanel {
	private final MainMenuScreen screen;

	public MainMenuViewport(MainMenuScreen screen, ResourceManager resources, VaporClient client, int x, int y, int width, int height) {
		super(resources, client, x, y, width, height);
		this.screen = screen;
	}

	/**
	 * Leaves the menu for the chosen server (the server is left first when it is another one).
	 */
	public void onServerSelected(LoadRequest server) {
		screen.deactivate();
		screen.app.joinServerIfNeeded(server);
	}

	public void onEnable() {
		setJoined(true);
	}

	public void onDisable() {
		setJoined(false);
	}

	public void setActive(boolean active) {
		setJoined(active);
	}

	public void setPosition(int x, int y) {
		setSize(x, y);
	}

	public void setDimensions(int width, int height) {
		layoutColumns(width, height);
	}

	/**
	 * Asks the server list service for the list again.
	 */
	public void refresh() {
		parent.getServerList().refresh(1);
	}
}
