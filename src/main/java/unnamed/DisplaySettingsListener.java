/*
 * Reacts to display option changes by calling game.changeDisplayMode with either the current mode
 * or one looked up from the options, keeping the settings that did not change at their current
 * values. Exceptions are logged and not rethrown.
 */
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

	public void onBorderlessChanged(boolean fullScreen) {
		// The mode comes from game.getOptions().getAudio(), not from the current screen mode.
		final DisplayMode displayMode = AltitudeGame.findDisplayMode(game.getOptions().getAudio());
		
		ResourceManager gameMap = game.getHost();
		try {
			game.changeDisplayMode(displayMode, fullScreen, 
					game.getScreen().isVsyncEnabled(), gameMap.getMetaStage().getPriority());
		} catch (Exception e) {
			AltitudeGame.log.error(e, e);
		}
	}

	public void onGammaChanged(float brightness) {
		game.getScreen().setGamma(brightness);
	}

	public void onResolutionChanged(Dimension resolution) {
		DisplayMode mode = game.getScreen().getCurrentMode();

		// Acts only when the requested size differs from the current mode. The new mode is then
		// looked up from the options, so the resolution argument serves only for this comparison.
		if (mode.getWidth() != resolution.width || mode.getHeight() != resolution.height) {

			final DisplayMode displayMode = AltitudeGame.findDisplayMode(game.getOptions().getAudio());
			
			Priority par = 
				(game.getHost().getMetaStage().getPriority());
			
			try {
				game.changeDisplayMode(displayMode, 
						game.getScreen().isFullscreen(), 
						game.getScreen().isVsyncEnabled(), 
						par);
			} catch (Exception e) {
				AltitudeGame.log.error(e, e);
			}
		}
	}

	/**
	 * No display change is made for mipmap or smoothing changes.
	 */
	public void onMipmapFilterChanged(Quality quality) {
	}

	public void onSmoothChanged(boolean st) {
	}

	public void onVsyncChanged(boolean vSync) {
		// Keeps the current mode and full-screen state and changes only vsync.
		DisplayMode mode = game.getScreen().getCurrentMode();
		try {
			game.changeDisplayMode(mode, game.getScreen().isFullscreen(), 
					vSync, 
					game.getHost().getMetaStage().getPriority());
		} catch (Exception e) {
			AltitudeGame.log.error(e, e);
		}
	}

	public void onTextureFilterChanged(Priority priority) {
		// Reapplies the current mode with the new priority.
		DisplayMode mode = game.getScreen().getCurrentMode();
		try {
			game.changeDisplayMode(mode,
					game.getScreen().isFullscreen(), 
					game.getScreen().isVsyncEnabled(), 
					priority);

		} catch (Exception e) {
			AltitudeGame.log.error(e, e);
		}
	}

	public void onFixedSizeChanged(boolean performRefresh) {
		// Only refreshes the layout; the display mode is left alone.
		game.refreshLayout();
	}
}
