package unnamed;

/**
 * The "Sound Options" page: sound on or off, master volume and sound effects volume. It edits the
 * given settings, which the options window applies when asked.
 */
public class SoundOptionsPanel extends OptionsPage {
	/** The settings being edited. */
	final SoundSettings menuHost;

	private final TextLabel soundEnabledLabel;
	private final TextLabel volumeLabel;
	private final TextLabel effectsLabel;
	ToggleOption soundEnabledCheckbox;
	private final Slider volumeSlider;
	private final Slider effectsSlider;

	public SoundOptionsPanel(SoundSettings settings, FocusableWindow parent, int x, int y, int width, int height) {
		super(parent, "Sound Options");
		this.menuHost = settings;

		soundEnabledLabel = panel.addLabel("Enable Sound", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		soundEnabledCheckbox = panel.addToggle("", 0, 0);
		soundEnabledCheckbox.setListener(new JoinButtonListener(this));

		ToolProvider tools = Layout.getTools();
		volumeLabel = panel.addLabel("Master Volume", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		volumeSlider = new Slider(Orientation.HORIZONTAL, tools.getSelectedParts(), tools.getSelectedConstraints(),
				tools.getSelectedHoverParts(), tools.getSelectedHoverConstraints());
		volumeSlider.setListener(new ScaledSliderListener(this));
		panel.addChild(volumeSlider);

		effectsLabel = panel.addLabel("Sound Effects Volume", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		effectsSlider = new Slider(Orientation.HORIZONTAL, tools.getSelectedParts(), tools.getSelectedConstraints(),
				tools.getSelectedHoverParts(), tools.getSelectedHoverConstraints());
		effectsSlider.setListener(new SliderListener(this));
		panel.addChild(effectsSlider);

		setRows(new TextLabel[] { soundEnabledLabel, volumeLabel, effectsLabel },
				new UiComponent[] { soundEnabledCheckbox, volumeSlider, effectsSlider }, x, y, width, height);
	}

	/**
	 * Shows the settings' values in the widgets.
	 */
	public void refresh() {
		soundEnabledCheckbox.setToggled(menuHost.isEnabled());
		volumeSlider.setValue(menuHost.getMasterVolume() * 100f);
		effectsSlider.setValue(menuHost.getSoundEffectsVolume() * 100f);
		layoutComponents();
	}

	/**
	 * Turns the microphone test (voice recording) on or off.
	 */
	public void setMicTestEnabled(boolean enabled) {
		menuHost.setRecording(enabled);
	}

	/** The check box keeps its own size. */
	boolean isStretched(UiComponent field) {
		return field != soundEnabledCheckbox;
	}
}
