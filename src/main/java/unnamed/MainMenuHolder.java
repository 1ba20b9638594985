package unnamed;

/**
 * Keeps a reference to the main menu screen for listeners that act on it.
 */
class MainMenuHolder {
	final MainMenuScreen screen;

	MainMenuHolder(MainMenuScreen screen) {
		this.screen = screen;
	}
}
