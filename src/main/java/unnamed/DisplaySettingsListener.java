package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

/**
 * Applies changes of the display settings to the game
 * 
 */
class DisplaySettingsListener implements SettingsListener3 {
	final AltitudeGame game;
	
	
	DisplaySettingsListener(AltitudeGame game) {
		this.game = game;
	}

	/**
	 * Takes the mode from the configured resolution and keeps the current vsync and the host's
	 * priority. Failures are logged, not rethrown.
	 */
	public void setFullScreen(boolean fullScreen) {
		final DisplayMode displayMode = AltitudeGame.findDisplayMode(game.getOptions().getResolution());
		
		ResourceManager gameMap = game.getHost();
		try {
			game.changeDisplayMode(displayMode, fullScreen, 
					game.getDisplaySettings().isVSync(), gameMap.getSettings().getPriority());
		} catch (Exception e) {
			AltitudeGame.log.error(e, e);
		}
	}

	public void setBrightness(float brightness) {
		game.getDisplaySettings().setBrightness(brightness);
	}

	/**
	 * The argument is used only for the comparison. The new mode is looked up from the options'
	 * resolution.
	 */
	public void setResolution(Dimension resolution) {
		DisplayMode mode = game.getDisplaySettings().getDisplayMode();

		if (mode.getWidth() != resolution.width || mode.getHeight() != resolution.height) {

			final Dimension res = game.getOptions().getResolution();
			final DisplayMode displayMode = AltitudeGame.findDisplayMode(res);
			
			Priority par = 
				(game.getHost().getSettings().getPriority());
			
			try {
				game.changeDisplayMode(displayMode, 
						game.getDisplaySettings().isFullScreen(), 
						game.getDisplaySettings().isVSync(), 
						par);
			} catch (Exception e) {
				AltitudeGame.log.error(e, e);
			}
		}
	}

	public void onOptionChanged(Quality quality) {
	}

	public void setSmoothing(boolean st) {
	}

	/**
	 * Keeps the current mode and full-screen flag and changes only vsync.
	 */
	public void setVSync(boolean vSync) {
		DisplayMode mode = game.getDisplaySettings().getDisplayMode();
		try {
			game.changeDisplayMode(mode, game.getDisplaySettings().isFullScreen(), 
					vSync, 
					game.getHost().getSettings().getPriority());
		} catch (Exception e) {
			AltitudeGame.log.error(e, e);
		}
	}

	/**
	 * Re-applies the current mode, full-screen flag and vsync with the given priority.
	 */
	public void applyDisplaySettings(Priority priority) {
		DisplayMode mode = game.getDisplaySettings().getDisplayMode();
		try {
			game.changeDisplayMode(mode,
					game.getDisplaySettings().isFullScreen(), 
					game.getDisplaySettings().isVSync(), 
					priority);

		} catch (Exception e) {
			AltitudeGame.log.error(e, e);
		}
	}

	public void refreshLayout(boolean performRefresh) {
		game.refreshLayout();
	}
}
