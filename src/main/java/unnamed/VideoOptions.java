/*
 * Builds a page of four labelled rows (resolution, texture detail, filter quality and gamma), each
 * widget reporting changes to a listener that is given this page. refresh pushes the edited
 * settings back into the widgets. The resolution list holds one display mode per size, sorted.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLException;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * The "Graphics Options" page: resolution, texture detail, filtering quality and gamma. It edits
 * the given settings, which the options window applies when asked.
 */
public class VideoOptions extends OptionsPage {
	private static final Logger log = Logger.getLogger(VideoOptions.class);

	/** The settings being edited. */
	final RenderSettings options;

	private final TextLabel resolutionLabel;
	private final TextLabel textureDetailLabel;
	private final TextLabel particleCountLabel;
	private final TextLabel gammaLabel;
	ListView resolutionList;
	ListView textureDetailList;
	ListView particleCountList;
	Slider gammaSlider;

	public VideoOptions(RenderSettings options, FocusableWindow parent, int x, int y, int width, int height) {
		super(parent, "Graphics Options");
		this.options = options;

		resolutionLabel = panel.addLabel("Resolution", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		resolutionList = new ResolutionRenderer(this, getDisplayModes());
		resolutionList.setSelectionListener(new ResolutionButtonListener(this));
		panel.addChild(resolutionList);

		textureDetailLabel = panel.addLabel("Texture Detail", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		textureDetailList = new ListView(Priority.values());
		textureDetailList.setSelectionListener(new DifficultyButtonListener(this));
		panel.addChild(textureDetailList);

		// The Filter Quality row is kept in the particleCount fields; it lists the Quality values,
		// and refresh selects the mipmap filter in it.
		particleCountLabel = panel.addLabel("Filter Quality", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		particleCountList = new ListView(Quality.values());
		particleCountList.setSelectionListener(new ShopButtonListener(this));
		panel.addChild(particleCountList);

		gammaLabel = panel.addLabel("Gamma", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		ToolProvider tools = Layout.getTools();
		gammaSlider = new Slider(Orientation.HORIZONTAL, tools.getSelectedParts(), tools.getSelectedConstraints(),
				tools.getSelectedHoverParts(), tools.getSelectedHoverConstraints());
		gammaSlider.setListener(new SliderAdjuster(this));
		panel.addChild(gammaSlider);

		// Labels and widgets are paired by position, so both arrays must keep the same order.
		setRows(new TextLabel[] { resolutionLabel, textureDetailLabel, particleCountLabel, gammaLabel },
				new UiComponent[] { resolutionList, textureDetailList, particleCountList, gammaSlider }, x, y, width, height);
	}

	/**
	 * The full-screen modes of the display, one per size, smallest first.
	 */
	private static Object[] getDisplayModes() {
		List modes = new ArrayList();
		try {
			// If listing the modes fails, the error is logged and the list stays empty, so the
			// page offers no resolutions.
			DisplayMode[] all = Display.getAvailableDisplayModes();
			for (int i = 0; i < all.length; i++) {
				// Keeps only the first mode seen for each width and height, so two 1024x768 modes
				// that differ otherwise collapse to whichever the display listed first.
				boolean known = false;
				for (int j = 0; j < modes.size(); j++) {
					DisplayMode m = (DisplayMode) modes.get(j);
					if (m.getWidth() == all[i].getWidth() && m.getHeight() == all[i].getHeight())
						known = true;
				}
				if (!known)
					modes.add(all[i]);
			}
		} catch (LWJGLException e) {
			log.error(e, e);
		}
		// Sorts by width, then height: 800x600 comes before 1024x768, and 1280x720 before
		// 1280x1024.
		Collections.sort(modes, new Comparator() {
			public int compare(Object a, Object b) {
				DisplayMode m1 = (DisplayMode) a;
				DisplayMode m2 = (DisplayMode) b;
				if (m1.getWidth() != m2.getWidth())
					return m1.getWidth() - m2.getWidth();
				return m1.getHeight() - m2.getHeight();
			}
		});
		return modes.toArray();
	}

	/**
	 * Shows the settings' values in the widgets and lays the page out again.
	 */
	public void refresh() {
		Object[] modes = resolutionList.getItems();
		for (int i = 0; i < modes.length; i++) {
			DisplayMode mode = (DisplayMode) modes[i];
			// Matching is by size alone, since the list holds at most one mode per size; with no
			// match the selection is left as it was.
			if (mode.getWidth() == options.getResolution().width && mode.getHeight() == options.getResolution().height)
				resolutionList.setSelectedObject(mode);
		}
		textureDetailList.setSelectedObject(options.getTextureFilter());
		particleCountList.setSelectedObject(options.getMipmapFilter());
		// The slider shows gamma in hundredths: a gamma of 1.2 sets it to 120.
		gammaSlider.setValue(options.getGamma() * 100f);
		layoutComponents();
	}
}
