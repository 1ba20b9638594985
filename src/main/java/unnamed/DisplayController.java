package unnamed;

import java.awt.Dimension;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.input.Controllers;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.PixelFormat;

/**
 * Owns the LWJGL display and runs the main loop: input, update, render, then swap, with a sleep
 * that steers frame time toward the refresh interval.
 */
public class DisplayController {

	private static final Logger log = Logger.getLogger(DisplayController.class);

	private GameHandler app;

	private boolean running;
	private FrameTimer2 fpsCounter = new FrameTimer2(3, 180);

	private boolean displayActive;
	
	/**
	 * Read once when the class loads, before any instance can call applyDisplayMode, so it holds
	 * the mode that was active at startup.
	 */
	public static final DisplayMode desktopDisplayMode = Display.getDisplayMode();
	private DisplayMode currentMode;

	private boolean vsyncEnabled;

	private double frameTimeMillis;

	private FrameTimer renderer;

	private ByteBuffer[] icons;

	private int sleepMillis = 0;

	/**
	 * The display is attached to the app first because applyDisplayMode reads app.getName() for
	 * the window title.
	 */
	public DisplayController(GameHandler app, DisplayMode initMode, PixelFormat format, boolean fullscreen, boolean vsyncEnabled, ByteBuffer[] appIcons) throws LWJGLException {
		this.app = app;
		app.attachDisplay(this);

		this.icons = appIcons;

		applyDisplayMode(initMode, format, fullscreen, vsyncEnabled);
	}

	/**
	 * The finally block runs onDestroy and then Display.destroy even if initialize or the loop
	 * throws. Each has its own catch, so a failing onDestroy cannot skip destroying the display.
	 */
	public void run() throws LWJGLException {
		try {
			app.initialize();

			running = true;
			loop();
		} finally {
			try {
				app.onDestroy();
			} catch (Throwable e) {
				log.error(e, e);
			}

			log.info("destroying display");
			try {
				Display.destroy();
			} catch (Throwable e) {
				log.error(e, e);
			}
		}
		
	}

	private void loop() throws LWJGLException {
		while (running) {
			// update display active flag
			final boolean active = Display.isVisible() && Display.isActive();
			// onPause is called only when the state changes, and it receives the new state.
			if (displayActive != active) {
				app.onPause(active);
				displayActive = active;
			}

			throttleFrame();

			renderer.markUpdate();

			pollInput();

			// run update pass
			app.update((float)fpsCounter.getAverageDelta());

			renderer.markRender();

			// render display
			if (Display.isVisible() && running) {
				// running is checked again because update may have called stop(); in that case the
				// last pass skips rendering.
				app.onRender();
				renderer.markInput();
				Display.swapBuffers();
				renderer.markSwap();
				GlRenderer.flush();
			}

			// A close request only notifies the app. The loop ends only after stop() clears
			// running.
			if (Display.isCloseRequested()) {
				app.onExit();
			}
		}
	}

	private void throttleFrame() {
		renderer.tickFrame();

		// when the display is not active, sleep for a fixed interval
		if (!displayActive) {
			// arbitrary thread sleep target
			ThreadUtil.sleep(200);
		}
		else {
			// A spike is a frame more than 0.3% over target; at 60 Hz, 16.667 ms gives a 16.717 ms
			// threshold. The sleep moves by 1 ms per frame.
			final boolean spike = renderer.getFrameTime() > (frameTimeMillis * 1.003);
			// adjust the sleep time to approach the target frame time
			if (spike) {
				sleepMillis--;
			}
			else {
				sleepMillis++;
			}
			// The sleep stays between zero and twice the target; at 60 Hz that is 0 to 33 ms.
			sleepMillis = MathUtil.clamp(sleepMillis, 0, (int) (Math.round(frameTimeMillis * 2.0D)));

			// sleep thread
			ThreadUtil.sleep(sleepMillis);
		}
	}

	public boolean isDisplayActive() {
		return displayActive;
	}

	public boolean isFullscreen() {
		return Display.isFullscreen();
	}

	public boolean isVsyncEnabled() {
		return vsyncEnabled;
	}

	public void setGamma(float value) {
		// In windowed mode this does nothing.
		if (!isFullscreen()) {
			return;
		}
		
		// This quartic maps value to gamma. For example, 0 gives 3.0 and 1 gives about 0.33.
		// Failures are only logged.
		float gamma = (float) (3.0D - 12.18968379D * value + 27.66296444D * value * value - 26.99110670D * value * value * value + 8.84782609D * value * value * value * value);
		float brightness = 0;
		float contrast = 1;
		try {
			Display.setDisplayConfiguration(gamma, brightness, contrast);
		} catch (Exception e) {
			log.warn("Failed to set display configuration: " + e.getMessage());
		}
	}

	/**
	 * Any existing display is destroyed and created again, and currentMode is null until creation
	 * succeeds. If the default-format retry fails too, the exception propagates.
	 */
	public void applyDisplayMode(DisplayMode displayMode, PixelFormat pixelFormat, boolean fullscreen, boolean vsync) throws LWJGLException {
		log.info("setDisplayMode(" + displayMode + ", fs=" + fullscreen + ", vsync=" + vsync + ")");

		if (Display.isCreated()) {
			this.currentMode = null;
			Display.destroy();
		}

		Display.setFullscreen(fullscreen);
		Display.setDisplayMode(displayMode);

		vsyncEnabled = vsync;
		Display.setVSyncEnabled(vsyncEnabled);

		Display.setTitle(app.getName());
		if (icons != null) {
			try {
				Display.setIcon(icons);
			} catch (Exception e) {
				log.error("Failed to set icon");
				log.error(e,e);
			}
		}

		try {
			Display.create(pixelFormat);
		} catch (Exception e) {
			log.error(e,e);

			// if creating the display with the requested format fails, retry with defaults
			Display.destroy();

			log.error("Fallback attempt: creating Display with unspecified PixelFormat");
			Display.create();
		}

		// extract properties from the new mode
		this.currentMode = Display.getDisplayMode();
		
		// assume 60 fps if we can't figure out the refresh interval
		int refreshHz = currentMode.getFrequency();
		log.info("Display.reportedFrequency=" + refreshHz);
		// An unknown rate (0 or less) becomes 60 and anything above 180 becomes 180. For 60 Hz the
		// frame time is 1000/60 ≈ 16.667 ms.
		if (refreshHz <= 0) {
			refreshHz = 60;
		}
		// cap effective fps at something sane
		else if (refreshHz > 180) {
			refreshHz = 180;
		}
		log.info("Display.targetedFrequency=" + refreshHz);

		this.frameTimeMillis = (1000.0D / refreshHz);

		int samplingTime = MathUtil.clamp(refreshHz, 30, 200);
		// A new FrameTimer replaces the old one, so earlier samples are dropped.
		this.renderer = new FrameTimer(3, samplingTime);
	}

	public DisplayMode getCurrentMode() {
		return this.currentMode;
	}

	public double getFrameTimeMillis() {
		return this.frameTimeMillis;
	}

	public void setFrameTimeMillis(double targetFrameTimeMillis) {
		this.frameTimeMillis = targetFrameTimeMillis;

		// The sample count comes from the implied rate: 20 ms gives 50 samples, and 2 ms gives
		// 500, clamped to 200.
		int samplingTime = MathUtil.clamp((int) Math.round((1000.0D / frameTimeMillis)), 30, 200);

		// The sleep restarts from the target truncated to whole ms, and the feedback in
		// throttleFrame adjusts it from there.
		this.sleepMillis = (int) frameTimeMillis;
		this.renderer.initSamples(samplingTime);
	}

	public FrameTimer2 getFpsCounter() {
		return this.fpsCounter;
	}

	/**
	 * Lists one display mode per resolution of at least 640x480, preferring
	 * modes with the given pixel depth.
	 * 
	 * @param bitsPerPixel
	 *            Number of bits per pixel
	 * @return A List of DisplayMode objects
	 */
	@SuppressWarnings("unchecked")
	public static List listDisplayModes(final int bitsPerPixel) {

		List<DisplayMode> modes = new ArrayList<DisplayMode>();

		// grab available display modes from LWJGL
		try {
			modes = CollectionUtils.listOf(Display.getAvailableDisplayModes());

		} catch (LWJGLException ex) {
			log.error(ex, ex);
			// If the query fails, only the desktop mode is offered.
			modes = CollectionUtils.listOf(new DisplayMode[]{desktopDisplayMode});
		}

		// group display modes by dimension
		// to exclude duplicate resolutions (w/ different refresh rates)

		final List<DisplayMode> filteredModes = new ArrayList<DisplayMode>();

		final Map<Dimension, List<DisplayMode>> compatibleModes = CollectionUtils
				.groupBy(new DisplayModeSizer(), modes);

		for (Map.Entry<Dimension, List<DisplayMode>> entry : compatibleModes.entrySet()) {
			// check for minimum size
			Dimension modeDim = entry.getKey();
			// Resolutions below 640x480 are skipped entirely.
			if (modeDim.width < 640 || modeDim.height < 480) {
				continue;
			}

			// choose modes with the same pixel depth
			Collection<DisplayMode> options = entry.getValue();

			// prefer modes with the requested color depth
			Collection<DisplayMode> bppCompatible = (Collection<DisplayMode>) CollectionUtils.filterCollection(options, new DisplayModeBppFilter(bitsPerPixel));
			// and we have one or more available
			if (!bppCompatible.isEmpty()) {
				// then minimize the set
				options = bppCompatible;
			}

			// prefer 60 hz, then the desktop's frequency, then the highest available
			DisplayMode result = null;
			{
				// check for a mode at 60 hz first
				for (DisplayMode mode : options) {
					if (mode.getFrequency() == 60) {
						result = mode;
						break;
					}
				}
				if (result == null) {
					// favor a mode matching the desktop setting
					for (DisplayMode mode : options) {
						if (mode.getFrequency() == desktopDisplayMode.getFrequency()) {
							result = mode;
							break;
						}
					}
					if (result == null) {
						// choose the highest available
						result = options.iterator().next();
						for (DisplayMode mode : options) {
							if (mode.getFrequency() > result.getFrequency()) {
								result = mode;
							}
						}
					}
				}
			}
			filteredModes.add(result);
		}

		// sort the filtered modes
		Collections.sort(filteredModes, new DisplayModeComparator());
		return filteredModes;
	}

	public FrameTimer getRenderer() {
		return renderer;
	}

	public void resetFpsCounter() {
		 fpsCounter.update();
	}


	public void stop() {
		// The loop exits after the current pass completes.
		this.running = false;
	}

	private void pollInput() {
		// Window messages are processed before polling; a device that was never created is
		// skipped.
		Display.processMessages();

		if (Mouse.isCreated()) {
			Mouse.poll();
			Mouse.updateCursor();
		}

		if (Controllers.isCreated()) {
			Controllers.poll();
		}

		if (Keyboard.isCreated()) {
			Keyboard.poll();
		}
	}

}
