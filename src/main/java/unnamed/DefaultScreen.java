package unnamed;

/**
 * The plain background shown while no menu or game is on screen, such as behind the start-up
 * dialogs.
 */
public class DefaultScreen extends ScreenWidget {

	public DefaultScreen(ServerConnection3 app) {
		super(app);
	}

	public void render(float alpha) {
		GlRenderer.setColor(Color2.BLACK);
		GlRenderer.fillRectExact(0, 0, 1024, 768);
	}
}
