package unnamed;

/**
 * The options window: a column of page buttons (General, Controls, Graphics, Sound, Network), the
 * page shown beside it, and Apply, Restore Defaults and Close. The pages edit a copy of the
 * options; Apply puts the shown page into the game's options, Close puts every page into them,
 * and both save the options file.
 */
public class OptionsWindow {
	private static final int PAGE_WIDTH = 640;
	private static final int PAGE_HEIGHT = 480;

	/** The game's options. */
	final SettingsBundle game;
	/** The copy the pages edit. */
	final SettingsBundle pendingGame;

	private final FocusableWindow window;
	private final WidgetContainer panel;
	private final TextField generalButton;
	private final TextField controlsButton;
	private final TextField graphicsButton;
	private final TextField soundButton;
	private final TextField networkButton;
	private final TextField applyButton;
	TextField restoreDefaultsButton;
	private final TextField closeButton;

	final Section generalSettings;
	final Section controlsSettings;
	final Section graphicsSettings;
	final Section soundSettings;
	final Section networkSettings;
	private final Section[] sections;

	public OptionsWindow(SettingsBundle options) {
		this.game = options;
		this.pendingGame = new SettingsBundle(options);

		window = new FocusableWindow(null, "Options");
		window.setDraggable(false);
		panel = window.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		panel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));

		generalButton = panel.addButton("General", 0, 0);
		controlsButton = panel.addButton("Controls", 0, 0);
		graphicsButton = panel.addButton("Graphics", 0, 0);
		soundButton = panel.addButton("Sound", 0, 0);
		networkButton = panel.addButton("Network", 0, 0);
		applyButton = panel.addButton("Apply", 0, 0);
		restoreDefaultsButton = panel.addButton("Restore Defaults", 0, 0);
		closeButton = panel.addButton("Close", 0, 0);
		closeButton.setAcceptingInput(true);
		layoutButtons();

		int x = window.getLocation().x + window.getWidth() + Layout.getVersion();
		int y = (768 - PAGE_HEIGHT) / 2;
		generalSettings = new GeneralSection(this, new GeneralOptionsPanel(pendingGame.getMultiplayer(), window, x, y, PAGE_WIDTH, PAGE_HEIGHT));
		controlsSettings = new ControlsSection(this, new ControlOptionsPanel(pendingGame.getGameplay(), window, x, y, PAGE_WIDTH, PAGE_HEIGHT));
		graphicsSettings = new GraphicsSection(this, new VideoOptions(pendingGame.getAudio(), window, x, y, PAGE_WIDTH, PAGE_HEIGHT));
		soundSettings = new SoundSection(this, new SoundOptionsPanel(pendingGame.getControls(), window, x, y, PAGE_WIDTH, PAGE_HEIGHT));
		networkSettings = new NetworkSection(this, window, x, y, PAGE_WIDTH, PAGE_HEIGHT);
		sections = new Section[] { generalSettings, controlsSettings, graphicsSettings, soundSettings, networkSettings };
		// Every page is laid out for the virtual screen (the General page sizes its list only here).
		resize(1024, 768);

		generalButton.setListener(new RestoreDefaultListener(this));
		controlsButton.setListener(new PageListener(this));
		graphicsButton.setListener(new RestoreDefaultListener2(this));
		soundButton.setListener(new RestoreDefaultsListener(this));
		networkButton.setListener(new RestoreDefaultsListener2(this));
		applyButton.setListener(new ButtonClickListener6(this));
		restoreDefaultsButton.setListener(new DefaultsListener(this));
		closeButton.setListener(new ResetButtonListener2(this));

		applyEnabled(false);
		window.setVisible(false);
	}

	/**
	 * The page buttons from the top, then Apply, Restore Defaults and Close at the bottom; all as
	 * wide as the widest. The window sits at the left edge, centred in height.
	 */
	private void layoutButtons() {
		TextField[] buttons = { generalButton, controlsButton, graphicsButton, soundButton, networkButton,
				applyButton, restoreDefaultsButton, closeButton };
		int width = 0;
		for (int i = 0; i < buttons.length; i++) {
			width = Math.max(width, buttons[i].getPreferredSize().width);
		}
		int y = 0;
		for (int i = buttons.length - 1; i >= 0; i--) {
			buttons[i].setSize(width, buttons[i].getPreferredSize().height);
			buttons[i].setLocation(0, y);
			y += buttons[i].getHeight();
			// A gap between the page buttons and the three at the bottom.
			if (i == 5) {
				y += 2 * Layout.getVersion();
			}
		}
		panel.applySize(panel.getPreferredSize());
		window.applySize(window.getPreferredSize());
		window.setLocation(Layout.getVersion(), (768 - window.getHeight()) / 2);
	}

	public FocusableWindow getWindow() {
		return window;
	}

	public boolean isWindowVisible() {
		return window.isVisible();
	}

	/**
	 * Shows the window with the General page, the pages showing the game's current options.
	 */
	public void setOptionsVisible(boolean visible) {
		if (visible) {
			for (int i = 0; i < sections.length; i++) {
				sections[i].reset();
			}
			window.setVisible(true);
			window.requestFocus();
			applyEnabled(false);
			generalSettings.setVisible(true);
		} else {
			applyEnabled(false);
			window.setVisible(false);
			save();
		}
	}

	public void setOpen(boolean open) {
		setOptionsVisible(open);
	}

	/**
	 * Shows (true) or hides (false) every page; a page button hides them all before showing its
	 * own.
	 */
	public void applyEnabled(boolean visible) {
		for (int i = 0; i < sections.length; i++) {
			sections[i].setVisible(visible);
		}
	}

	/**
	 * The screen size changed: the window keeps to the left edge and the pages beside it.
	 */
	public void resize(int width, int height) {
		window.setLocation(Layout.getVersion(), (height - window.getHeight()) / 2);
		int x = window.getLocation().x + window.getWidth() + Layout.getVersion();
		int pageWidth = Math.min(PAGE_WIDTH, width - x - Layout.getVersion());
		int pageHeight = Math.min(PAGE_HEIGHT, height - 2 * Layout.getVersion());
		for (int i = 0; i < sections.length; i++) {
			sections[i].place(x, (height - pageHeight) / 2, pageWidth, pageHeight);
		}
	}

	/**
	 * Saves the game's options to the options file.
	 */
	void save() {
		game.fireChanged();
	}

	/**
	 * One page of the options. The page edits the copy; commit puts it into the game's options,
	 * reset takes the game's options back into the copy.
	 */
	abstract static class Section {
		final OptionsWindow owner;

		Section(OptionsWindow owner) {
			this.owner = owner;
		}

		abstract String getTitle();

		abstract boolean isVisible();

		abstract void show(boolean visible);

		abstract void place(int x, int y, int width, int height);

		/** Copies the page's part of the copy into the game's options. */
		abstract void copyToGame();

		/** Copies the game's options into the page's part of the copy and shows them. */
		abstract void copyFromGame();

		/** Sets the page's part of the copy to the defaults and shows them. */
		abstract void restoreDefaults();

		public void setVisible(boolean visible) {
			show(visible);
		}

		public void setDefaults(boolean visible) {
			show(visible);
		}

		public void setUseDefaults(boolean visible) {
			show(visible);
		}

		public void setValue(boolean visible) {
			show(visible);
		}

		public String getName() {
			return getTitle();
		}

		/**
		 * Apply acts on the page that is shown.
		 */
		public boolean isPending() {
			return isVisible();
		}

		public boolean isDirty() {
			return isPending();
		}

		public void commit() {
			copyToGame();
			owner.save();
		}

		public void reset() {
			copyFromGame();
		}

		public void resetValues() {
			reset();
		}
	}

	static class GeneralSection extends Section {
		private final GeneralOptionsPanel page;

		GeneralSection(OptionsWindow owner, GeneralOptionsPanel page) {
			super(owner);
			this.page = page;
		}

		String getTitle() {
			return page.getTitle();
		}

		boolean isVisible() {
			return page.isExpanded();
		}

		void show(boolean visible) {
			page.setOptionsVisible(visible);
		}

		void place(int x, int y, int width, int height) {
			page.setLocation(x, y);
			page.resize(width, height);
		}

		void copyToGame() {
			owner.game.getMultiplayer().copyFrom(owner.pendingGame.getMultiplayer());
		}

		void copyFromGame() {
			owner.pendingGame.getMultiplayer().copyFrom(owner.game.getMultiplayer());
			page.loadSettings();
		}

		void restoreDefaults() {
			page.restoreDefaults();
		}
	}

	static class ControlsSection extends Section {
		private final ControlOptionsPanel page;

		ControlsSection(OptionsWindow owner, ControlOptionsPanel page) {
			super(owner);
			this.page = page;
		}

		String getTitle() {
			return page.getTitle();
		}

		boolean isVisible() {
			return page.isVisible();
		}

		void show(boolean visible) {
			page.setVisible(visible);
		}

		void place(int x, int y, int width, int height) {
			page.setPosition(x, y);
			page.setSize(width, height);
		}

		void copyToGame() {
			owner.game.getGameplay().copyFrom(owner.pendingGame.getGameplay());
		}

		void copyFromGame() {
			owner.pendingGame.getGameplay().copyFrom(owner.game.getGameplay());
			page.refresh();
		}

		void restoreDefaults() {
			page.close();
		}
	}

	/**
	 * A page in labelled rows (OptionsPage).
	 */
	abstract static class PageSection extends Section {
		final OptionsPage page;

		PageSection(OptionsWindow owner, OptionsPage page) {
			super(owner);
			this.page = page;
		}

		String getTitle() {
			return page.getTitle();
		}

		boolean isVisible() {
			return page.isVisible();
		}

		void show(boolean visible) {
			page.setVisible(visible);
		}

		void place(int x, int y, int width, int height) {
			page.setPosition(x, y);
			page.setSize(width, height);
		}
	}

	static class GraphicsSection extends PageSection {
		GraphicsSection(OptionsWindow owner, VideoOptions page) {
			super(owner, page);
		}

		void copyToGame() {
			owner.game.getAudio().copyFrom(owner.pendingGame.getAudio());
		}

		void copyFromGame() {
			owner.pendingGame.getAudio().copyFrom(owner.game.getAudio());
			page.refresh();
		}

		void restoreDefaults() {
			owner.pendingGame.getAudio().reset();
			page.refresh();
		}
	}

	static class SoundSection extends PageSection {
		SoundSection(OptionsWindow owner, SoundOptionsPanel page) {
			super(owner, page);
		}

		void copyToGame() {
			owner.game.getControls().copyFrom(owner.pendingGame.getControls());
		}

		void copyFromGame() {
			owner.pendingGame.getControls().copyFrom(owner.game.getControls());
			page.refresh();
		}

		void restoreDefaults() {
			owner.pendingGame.getControls().copyFrom(new SoundSettings());
			page.refresh();
		}
	}

	/**
	 * The network page: the UDP port the game uses.
	 */
	static class NetworkSection extends Section {
		private final FocusableWindow page;
		private final WidgetContainer content;
		private final TextLabel portLabel;
		private final EditableTextField portText;
		private final WidgetContainer portField;

		NetworkSection(OptionsWindow owner, FocusableWindow parent, int x, int y, int width, int height) {
			super(owner);
			page = new FocusableWindow(parent, "Network Options");
			page.setDraggable(false);
			content = page.createRect(0, 0);
			content.setSize(Layout.getSettings(), Layout.getServer());
			content.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));
			portLabel = content.addLabel("Port (UDP)", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
			portText = new EditableTextField("", Layout.getRenderer());
			portText.setMaxLength(5);
			portField = new GatedComponent(portText);
			content.add(portField);
			portText.setFocus("The UDP port this game uses. Restart Altitude after changing it.", portField, UiEvent.FOCUSED);
			place(x, y, width, height);
		}

		String getTitle() {
			return page.getTitle();
		}

		boolean isVisible() {
			return page.isVisible();
		}

		void show(boolean visible) {
			if (!visible) {
				readPort();
			}
			page.setVisible(visible);
			if (visible) {
				page.requestFocus();
			}
		}

		void place(int x, int y, int width, int height) {
			page.setLocation(x, y);
			page.setSize(width, height);
			content.applySize(page.getClientSize());
			portLabel.applySize(portLabel.getPreferredSize());
			portText.setSize(120, portText.getPreferredSize().height);
			portField.applySize(portField.getPreferredSize());
			int rowY = content.getHeight() - portField.getHeight() - Layout.getVersion();
			portLabel.setLocation(Layout.getVersion(), rowY);
			portField.setLocation(2 * Layout.getVersion() + portLabel.getWidth(), rowY);
		}

		/**
		 * Takes the typed port into the copy. A port that is not a number from 1 to 65535 is not
		 * taken.
		 */
		private void readPort() {
			try {
				int port = Integer.parseInt(portText.getText().trim());
				if (port >= 1 && port <= 65535) {
					owner.pendingGame.getGraphics().setPort(port);
				}
			} catch (NumberFormatException e) {
				// not a number: the port stays as it was
			}
			portText.setText(Integer.toString(owner.pendingGame.getGraphics().getPort()));
		}

		void copyToGame() {
			readPort();
			owner.game.getGraphics().copyFrom(owner.pendingGame.getGraphics());
		}

		void copyFromGame() {
			owner.pendingGame.getGraphics().copyFrom(owner.game.getGraphics());
			portText.setText(Integer.toString(owner.pendingGame.getGraphics().getPort()));
		}

		void restoreDefaults() {
			owner.pendingGame.getGraphics().reset();
			portText.setText(Integer.toString(owner.pendingGame.getGraphics().getPort()));
		}
	}

	/**
	 * The Controls page button.
	 */
	static class PageListener implements InputListener2 {
		private final OptionsWindow owner;

		PageListener(OptionsWindow owner) {
			this.owner = owner;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				owner.applyEnabled(false);
				owner.controlsSettings.setVisible(true);
				owner.restoreDefaultsButton.setFocus("Restore default " + owner.controlsSettings.getTitle(),
						owner.restoreDefaultsButton, UiEvent.MOUSE_OVER);
			}
		}
	}

	/**
	 * The Restore Defaults button: the shown page gets its defaults (Apply or Close keeps them).
	 */
	static class DefaultsListener implements InputListener2 {
		private final OptionsWindow owner;

		DefaultsListener(OptionsWindow owner) {
			this.owner = owner;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				for (int i = 0; i < owner.sections.length; i++) {
					if (owner.sections[i].isVisible()) {
						owner.sections[i].restoreDefaults();
					}
				}
			}
		}
	}
}
