/*
 * Dialog for setting up and launching a game server. The constructor builds the widgets, lays them
 * out and loads default settings, then binds listeners and runs a first validation. Each settings
 * row is a label, a text field and a padded wrapper, held in parallel arrays indexed like
 * ServerSettings.getSettings(). createServer starts a daemon creator thread. pollCreation must
 * then be called repeatedly; once that thread ends it reports an error or starts a monitor thread.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class CreateServerScreen {
	static final Logger LOG = Logger.getLogger(CreateServerScreen.class);
	FocusableWindow frame;
	private WidgetContainer panel;
	private TextLabel configFileLabel;
	ListView configCombo;
	private TextLabel configNameLabel;
	private WidgetContainer configNameField;
	EditableTextField configNameText;
	private TextLabel[] serverNameLabels;
	private WidgetContainer[] serverNameFields;
	EditableTextField[] serverFields;
	private TextField startButton;
	private TextField cancelButton;
	UpdateInfo settings;
	ServerSettings serverList;
	ServerConfigSerializer loader;
	ThreadErrorListener listener;
	MessageDialog2 dialog;
	VaporClient model;
	VoteCommandRegistry context;
	ServerConfig serverConfig;
	/**
	 * Set by createServer and cleared by pollCreation once the creator thread has ended.
	 */
	boolean inProgress;
	ProgressDialog progressDialog;
	Thread creatorThread;
	GameServer2 serverSpec;
	/**
	 * Filled in by the creator thread's task; pollCreation reads it only after that thread has
	 * died.
	 */
	Exception creationError;
	private Thread monitorThread;

	public CreateServerScreen(UpdateInfo settings, VoteCommandRegistry context, VaporClient model, ThreadErrorListener listener) {
		this.listener = listener;
		this.model = model;
		this.settings = settings;
		this.context = context;
		this.dialog = new MessageDialog2();
		this.dialog.setWindowVisible(false);
		this.loader = new ServerConfigSerializer(settings, context);
		// The order matters: layout, initConfig and validate all read widgets and serverList
		// created in createWidgets.
		this.createWidgets();
		this.layout();
		this.initConfig();
		this.bindActions();
		this.validate();
	}

	private void bindActions() {
		this.configCombo.setSelectionListener(new ConfigSelectionListener(this));
		this.configNameText.setListener(new KeyTypedListener(this));

		// Every settings field gets its own listener, one for each row.
		for (int index = 0; index < this.serverFields.length; ++index) {
			this.serverFields[index].setListener(new KeyTypedListener3(this));
		}

		this.startButton.setListener(new SaveAndLaunchListener(this));
		this.cancelButton.setListener(new CancelListener(this));
	}

	/**
	 * Returns false without doing anything if a creation is running or a previous server's monitor
	 * thread is still alive.
	 */
	public boolean createServer(ServerConfig config, VaporClient client) {
		if (this.isCreating()) {
			LOG.info((new StringBuilder("Failed to initiate server creation: inProgress=")).append(this.inProgress).append(", thread=").append(this.monitorThread).toString());
			return false;
		} else {
			this.inProgress = true;
			// The server object starts uninitialized; the task running on the creator thread
			// receives it through this screen.
			this.serverSpec = GameServer2.createUninitialized(config);
			this.creationError = null;
			this.creatorThread = ThreadUtil.newDaemonThread(new RunTask(this, client));
			this.creatorThread.start();
			// The progress dialog's cancel action goes to a ShutdownHandler bound to this screen.
			ShutdownHandler cancelHandler = new ShutdownHandler(this);
			this.progressDialog = new ProgressDialog(WindowManager.getInstance().getFocused(), cancelHandler, "Creating Altitude Server", "Preparing map resources ...");
			this.progressDialog.getContent().setBusy(true);
			return true;
		}
	}

	void writeConfig(ServerConfig config) throws IOException {
		XmlUtil.save(this.getServerDir(), config, this.loader);
	}

	/**
	 * The path is relative to the working directory; with the default name it is
	 * servers/generated_server.xml.
	 */
	File getServerDir() {
		return new File((new StringBuilder("servers/")).append(this.configNameText.getText()).toString());
	}

	/**
	 * True while creating and also while a started server's monitor thread runs, so only one
	 * server is handled at a time.
	 */
	public boolean isCreating() {
		return this.inProgress || this.monitorThread != null && this.monitorThread.isAlive();
	}

	public void pollCreation() {
		// Does nothing until the creator thread has finished; nulling it makes later polls return
		// at once.
		if (this.creatorThread != null && !this.creatorThread.isAlive()) {
			this.creatorThread = null;
			this.progressDialog.setVisible(false);
			this.inProgress = false;
			// The error dialog shows the exception's message text.
			if (this.creationError != null) {
				String message = this.creationError.getMessage();
				new MessageDialog2(WindowManager.getInstance().getFocused(), message, "Server Creation Failed", MessageLevel.ERROR);
			} else {
				// On success the monitor thread is started and handed, with the server, to the
				// listener.
				this.monitorThread = ThreadUtil.newDaemonThread(new SafeRunnable(this));
				this.monitorThread.start();
				this.listener.onThreadError(this.monitorThread, this.serverSpec);
			}

		}
	}

	/**
	 * Start is enabled only when the config name is non-empty and every field is accepted by its
	 * setting.
	 */
	void validate() {
		boolean valid = true;
		if (this.configNameText.getText().length() <= 0) {
			valid = false;
		}

		for (int index = 0; index < this.serverFields.length; ++index) {
			try {
				// Each field's text is pushed into the matching setting. A ValidationException
				// marks that row and shows its message in place of the setting name.
				this.serverList.getSettings()[index].setValue(this.serverFields[index].getText());
				Layout.clearError(this.serverNameFields[index]);
				this.serverFields[index].setFocus(this.serverList.getSettings()[index].getName(), this.serverNameFields[index], UiEvent.FOCUSED);
			} catch (ValidationException e) {
				valid = false;
				this.serverFields[index].setFocus(e.getMessage(), this.serverNameFields[index], UiEvent.FOCUSED);
				Layout.markError(this.serverNameFields[index]);
			}
		}

		this.startButton.setEnabled(valid);
	}

	void initConfig() {
		this.serverConfig = new ServerConfig(this.settings);
		// Fresh default settings are written into the new config, then copied into the text fields
		// by refreshFields.
		this.serverList.writeTo(this.serverConfig);
		this.configNameText.setText("generated_server.xml");
		this.refreshFields();
	}

	/**
	 * Assumes serverFields has one entry per setting, as createWidgets sizes it.
	 */
	void refreshFields() {
		for (int index = 0; index < this.serverList.getSettings().length; ++index) {
			this.serverFields[index].setText(this.serverList.getSettings()[index].getValue());
		}

	}

	/**
	 * Rows are placed top to bottom: one per setting, then the config name, then the config file
	 * list, each field right of its label.
	 */
	private void layout() {
		List<TextLabel> labels = new ArrayList<TextLabel>();
		labels.addAll(Arrays.asList(this.configFileLabel, this.configNameLabel));
		labels.addAll(Arrays.asList(this.serverNameLabels));
		int labelWidth = 0;

		// Labels take their preferred size first so the widest one can be found.
		for (TextLabel label : labels) {
			label.applySize(label.getPreferredSize());
			if (label.getSize().width > labelWidth) {
				labelWidth = label.getSize().width;
			}
		}

		// all labels share the width of the widest one
		for (TextLabel label : labels) {
			label.setSize(labelWidth, label.getSize().height);
		}

		// Cancel goes in the first row, offset right by the start button's width plus the
		// Layout.getVersion() gap. Every later row is stacked below it with the same gap.
		int y = 0;
		int x = 0 + (this.startButton.getWidth() + Layout.getVersion());
		this.cancelButton.setLocation(x, y);
		y = y + (this.cancelButton.getHeight() + Layout.getVersion());
		// All text fields and the config list share a fixed width of 270.
		int fieldWidth = 270;

		for (int index = 0; index < this.serverNameLabels.length; ++index) {
			this.serverNameLabels[index].setLocation(0, y);
			x = 0 + (this.serverNameLabels[index].getWidth() + Layout.getVersion());
			this.serverFields[index].setSize(fieldWidth, this.serverFields[index].getHeight());
			this.serverFields[index].setExplicitSize(this.serverFields[index].getSize());
			this.serverNameFields[index].applySize(this.serverNameFields[index].getPreferredSize());
			this.serverNameFields[index].setLocation(x, y);
			y += this.serverNameFields[index].getHeight() + Layout.getVersion();
		}

		this.configNameLabel.setLocation(0, y);
		x = 0 + (this.configNameLabel.getWidth() + Layout.getVersion());
		this.configNameText.setSize(fieldWidth, this.configNameText.getHeight());
		this.configNameText.setExplicitSize(this.configNameText.getSize());
		this.configNameField.applySize(this.configNameField.getPreferredSize());
		this.configNameField.setLocation(x, y);
		y = y + (this.configNameField.getHeight() + Layout.getVersion());
		this.configFileLabel.setLocation(0, y);
		x = 0 + (this.configFileLabel.getWidth() + Layout.getVersion());
		this.configCombo.setSize(fieldWidth, this.configCombo.getHeight());
		this.configCombo.setLocation(x, y);
		// The panel gets its preferred width plus the frame border width before the frame sizes
		// itself around it.
		this.panel.setSize(this.panel.getPreferredSize().width + this.frame.getBorderSize().width, this.panel.getPreferredSize().height);
		this.panel.setExplicitSize(this.panel.getSize());
		this.frame.applySize(this.frame.getPreferredSize());
	}

	/**
	 * Builds the widgets and the ServerSettings whose option count sizes the three row arrays;
	 * layout later positions them.
	 */
	private void createWidgets() {
		this.frame = new FocusableWindow(null, "Create Altitude Server");
		this.panel = this.frame.createRect(0, 0);
		// Initial panel size; layout replaces it with the preferred size.
		this.panel.setSize(Layout.getSettings(), Layout.getServer());
		this.panel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));
		this.configFileLabel = this.panel.addLabel("Config File", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		String[] options = this.getConfigOptions();
		this.configCombo = new ListView(options);
		this.panel.add(this.configCombo);
		this.configNameLabel = this.panel.addLabel("Config File Name", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		this.configNameText = new EditableTextField("", Layout.getRenderer());
		this.configNameField = new GatedComponent(this.configNameText);
		this.configNameField.setPadding(Layout.getGames(), Layout.getPlayers());
		this.panel.add(this.configNameField);
		this.serverList = new ServerSettings(this.context);
		ConfigOption[] configOptions = this.serverList.getSettings();
		// Labels, wrappers and fields are parallel arrays, one entry per config option.
		this.serverNameLabels = new TextLabel[configOptions.length];
		this.serverNameFields = new WidgetContainer[configOptions.length];
		this.serverFields = new EditableTextField[configOptions.length];

		for (int index = 0; index < configOptions.length; ++index) {
			this.serverNameLabels[index] = this.panel.addLabel(configOptions[index].getDescription(), Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
			this.serverFields[index] = new EditableTextField("", Layout.getRenderer());
			this.serverFields[index].setFocus(configOptions[index].getName(), this.serverNameFields[index], UiEvent.FOCUSED);
			this.serverNameFields[index] = new GatedComponent(this.serverFields[index]);
			this.serverNameFields[index].setPadding(Layout.getGames(), Layout.getPlayers());
			this.panel.add(this.serverNameFields[index]);
		}

		this.startButton = this.panel.addButton("Start Server", 0, 0);
		this.startButton.setKeyHandling(true);
		this.startButton.setActivationKey(31);
		// Start stays disabled until validate approves the inputs.
		this.startButton.setEnabled(false);
		this.cancelButton = this.panel.addButton("Cancel", 0, 0);
		this.cancelButton.setAcceptingInput(true);
		this.cancelButton.setActivationKey(30);
	}

	/**
	 * Index 0 is always "New Server Config"; with files a.xml and b.xml the result is {"New Server
	 * Config", "a.xml", "b.xml"}.
	 */
	private String[] getConfigOptions() {
		String[] fileNames = this.listServerFiles();
		String[] options = new String[fileNames.length + 1];
		options[0] = "New Server Config";
		// Copies options.length - 1 entries, which equals fileNames.length.
		System.arraycopy(fileNames, 0, options, 1, options.length - 1);
		return options;
	}

	/**
	 * Creates the servers directory when missing and reports no files; otherwise returns the names
	 * of regular files only, skipping subdirectories.
	 */
	private String[] listServerFiles() {
		File serversDir = new File("servers");
		if (!serversDir.exists()) {
			serversDir.mkdirs();
			return new String[0];
		} else {
			File[] files = serversDir.listFiles();
			ArrayList names = new ArrayList();

			for (int index = 0; index < files.length; ++index) {
				if (files[index].isFile()) {
					names.add(files[index].getName());
				}
			}

			return (String[]) names.toArray(new String[names.size()]);
		}
	}

	public void setVisible(boolean visible) {
		this.frame.setVisible(visible);
		if (visible) {
			// The list is rebuilt each time the dialog is shown, so newly saved config files
			// appear.
			this.configCombo.setItems(this.getConfigOptions());
		}

	}

	public void setLocation(int x, int y) {
		this.frame.setLocation(x, y);
	}

	public Dimension getSize() {
		return this.frame.getSize();
	}

	/**
	 * Moves focus to the frame, then the config list, and returns whether the list accepted focus.
	 */
	public boolean isValid() {
		this.frame.requestFocus();
		return this.configCombo.requestFocus();
	}

	public boolean isShowing() {
		return this.frame.isVisible();
	}
}
