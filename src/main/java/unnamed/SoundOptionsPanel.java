package unnamed;

/**
 * The "Sound Options" page: sound on or off, master volume and sound effects volume. It edits the
 * given settings, which the options window applies when asked.
 */
public class SoundOptionsPanel {
	/** The settings being edited. */
	final SoundSettings menuHost;

	private final FocusableWindow window;
	private final WidgetContainer panel;
	private final TextLabel soundEnabledLabel;
	private final TextLabel volumeLabel;
	private final TextLabel effectsLabel;
	ToggleOption soundEnabledCheckbox;
	private final Slider volumeSlider;
	private final Slider effectsSlider;

	public SoundOptionsPanel(SoundSettings settings, FocusableWindow parent, int x, int y, int width, int height) {
		this.menuHost = settings;
		window = new FocusableWindow(parent, "Sound Options");
		window.setDraggable(false);
		panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		panel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));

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

		window.setLocation(x, y);
		window.setSize(width, height);
		panel.applySize(window.getClientSize());
		refresh();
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

	private void layoutComponents() {
		TextLabel[] labels = { soundEnabledLabel, volumeLabel, effectsLabel };
		UiComponent[] fields = { soundEnabledCheckbox, volumeSlider, effectsSlider };
		int labelWidth = 0;
		for (int i = 0; i < labels.length; i++) {
			labels[i].applySize(labels[i].getPreferredSize());
			labelWidth = Math.max(labelWidth, labels[i].getWidth());
		}
		int fieldWidth = Math.max(100, panel.getWidth() - labelWidth - 3 * Layout.getVersion());
		int y = panel.getHeight();
		for (int i = 0; i < labels.length; i++) {
			int fieldHeight = Math.max(fields[i].getPreferredSize().height, 24);
			int rowHeight = Math.max(labels[i].getHeight(), fieldHeight);
			y -= rowHeight + Layout.getVersion();
			labels[i].setLocation(Layout.getVersion(), y);
			if (fields[i] == soundEnabledCheckbox) {
				fields[i].applySize(fields[i].getPreferredSize());
			} else {
				fields[i].setSize(fieldWidth, fieldHeight);
			}
			fields[i].setLocation(2 * Layout.getVersion() + labelWidth, y);
		}
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
		if (visible) {
			refresh();
			window.requestFocus();
		}
	}

	public boolean isVisible() {
		return window.isVisible();
	}

	public String getTitle() {
		return window.getTitle();
	}

	public void setPosition(int x, int y) {
		window.setLocation(x, y);
	}

	public void setSize(int width, int height) {
		window.setSize(width, height);
		panel.applySize(window.getClientSize());
		layoutComponents();
	}
}
