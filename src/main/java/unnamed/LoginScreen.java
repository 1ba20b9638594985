/*
 * Login window. The constructor builds and positions the form, fills it from saved credentials,
 * wires button and field listeners, and focuses the email field. A login result arrives in
 * onLoginResponse, which saves or clears the remembered credentials, registers this screen with
 * the client's validator and starts validation. The validator's answer in onEvent then opens the
 * application, reports an invalid account, or opens a KeyRegistrationWindow. The hasEmail and
 * hasPassword flags decide whether the login button is enabled, and reset returns the form to a
 * visible, editable state while also cancelling client activity.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;

import org.apache.log4j.Logger;

public class LoginScreen implements LifecycleListener, StatusListener, LoginCallback, FormContent, EventListener2 {

	/** used for logging */
	static final Logger log = Logger.getLogger(LoginScreen.class);
	/** frame to display */
	FocusableWindow frame;
	/** content panel */
	private WidgetContainer panel;
	/** email label */
	private LabelComponent emailLabel;
	/** email */
	EditableTextField emailInput;
	/**
	 * Wrapper around emailInput; the wrapper, not the input, is added to the panel and sized and
	 * positioned.
	 */
	WidgetContainer emailBox;
	/** has email */
	boolean hasEmail;
	/** password label */
	private LabelComponent passwordLabel;
	/** password */
	EditableTextField passwordInput;
	/**
	 * Wrapper around passwordInput, laid out the same way as emailBox.
	 */
	WidgetContainer passwordBox;
	/** has password */
	boolean hasPassword;
	/** remember me */
	private ToggleOption rememberMe;
	/** login button */
	private TextField loginButton;
	/** play offline button */
	private TextField playOfflineButton;
	private TextField optionsButton;
	 private TextField exitButton;

	/** create account */
	private TextField createAccountButton;
	/** no account label */
	private LabelComponent noAccountLabel;
	/** retrieve account */
	private TextField retrieveButton;
	/** forgot label */
	private LabelComponent forgotLabel;

	/** client */
	VaporClient client;

	/** application */
	ServerConnection3 app;
	/** status view */
	ProgressDialog status;
	/** registrar */
	KeyRegistrationWindow retryTask;
	/** error dialogs */
	private MessageDialog2 dialogs = new MessageDialog2();
	/** settings view */
	OptionsWindow listener;

	/**
	 * The order matters: buildLayout creates the fields that refreshFields fills, and addListeners
	 * needs the buttons and inputs to exist.
	 */
	public LoginScreen(VaporClient client, ServerConnection3 app) {
		this.client = client;
		this.app = app;
		buildLayout();
		refreshFields();
		addListeners();
		emailInput.requestFocus();
	}

	@Override
	public void tick() {
		// Runs once when the lobby opens: remembered credentials enable the login button and log in
		// at once; focus goes to the email field.
		if (this.loginButton.isEnabled()) {
			// The button is enabled only when both fields hold text, so this fires only with a
			// stored or typed email and password.
			loginButton.activate();
		}
		emailInput.requestFocus();
	}

	public void refreshFields() {
		// Text already in the email field is kept. refreshFields only fills an empty form, which
		// lets reset run without discarding what the user typed.
		if (emailInput.getText().length() > 0) {
			return;
		}
		LabeledText credentials = client.getConfig().getSettings();
		if (credentials.getName() != null) {
			emailInput.setText(credentials.getName());
		} else {
			emailInput.setText("");
		}
		if (credentials.getValue() != null) {
			// A stored value recognised by PasswordUtils.isHashed is masked before it is shown.
			if (PasswordUtils.isHashed(credentials.getValue())) {
				this.passwordInput.setMasked(true);
			}
			this.passwordInput.setText(credentials.getValue());
		} else {
			this.passwordInput.setText("");
		}
		// Remember-me is ticked exactly when a non-empty password was stored.
		if (credentials.getValue() == null || credentials.getValue().equals("")) {
			rememberMe.setToggled(false);
		} else {
			rememberMe.setToggled(true);
		}
		// The state updates come last, so the login button matches the values just filled in.
		updateEmailState();
		updatePasswordState();
		updateLoginButton();
	}

	/** build the form layout */
	private void buildLayout() {
		// setup the window
		this.frame = new ToggleAdapter(this, null, "Login - Altitude");
		panel = frame.createRect(0, 0);
		panel.setStyle(Layout.getSettings(), Layout.getServer());
		panel.setBorder(Layout.getTextSettings(), new GridConstraints(1, 1, 4));

		// email label
		emailLabel = panel.addLabel("Email", 0, 0);

		// email field 
		emailInput = new EditableTextField("", Layout.getRenderer());
		emailBox = new GatedComponent(emailInput);
		panel.add(emailBox);
		emailBox.setStyle(Layout.getGames(), Layout.getPlayers());
		// The input is fixed at 180 wide; the box then gets the input width plus the box's own
		// preferred width.
		emailInput.applySize(new Dimension(180, emailInput.getPreferredSize().height));
		emailBox.applySize(new Dimension(emailInput.getWidth() + emailBox.getPreferredSize().width, emailBox.getPreferredSize().height));

		// password label
		passwordLabel = panel.addLabel("Password", 0, 0);

		passwordInput = new EditableTextField("", Layout.getRenderer());
		passwordBox = new GatedComponent(passwordInput);
		panel.add(passwordBox);
		passwordBox.setStyle(Layout.getGames(), Layout.getPlayers());
		passwordInput.setPasswordMode(true);
		passwordInput.applySize(new Dimension(180, passwordInput.getPreferredSize().height));
		passwordBox.applySize(new Dimension(passwordInput.getWidth() + passwordBox.getPreferredSize().width, passwordBox.getPreferredSize().height));

		// remember me
		rememberMe = panel.addCheckBox("Remember me", 0, 0);
		rememberMe.setSize(50, rememberMe.getHeight());
		rememberMe.setFocus("Do not check this if you are on a shared computer.", rememberMe, UiEvent.MOUSE_OVER);

		// login button
		loginButton = panel.addButton("Login", 0, 0);
		loginButton.setActivationKey(38);
		loginButton.setKeyHandling(true);
		// The button starts disabled; updateLoginButton enables it once both fields have text.
		loginButton.setEnabled(false);

		playOfflineButton = new TextField("Play OffLine");
		playOfflineButton.setEnabled(false);
		playOfflineButton.setActivationKey(24);
		playOfflineButton.setFocus("This mode allows you to play againsts bots or on a local area network (LAN).", playOfflineButton, UiEvent.MOUSE_OVER);

		// create account label, link to create account
		noAccountLabel = panel.addLabel("Don't have an Altitude account?", 0, 0);
		createAccountButton = panel.addButton("Create a new account", 0, 0);
		createAccountButton.setActivationKey(46);

		// forget login label, link to retrieve there account
		forgotLabel = panel.addLabel("Forgot your login info?", 0, 0);
		retrieveButton = panel.addButton("Retrieve a lost account", 0, 0);
		retrieveButton.setActivationKey(19);
		createAccountButton.applySize(retrieveButton.getPreferredSize());

		optionsButton = panel.addButton("Options", 0, 0);
		optionsButton.setActivationKey(24);
		optionsButton.applySize(retrieveButton.getPreferredSize());

		exitButton = panel.addButton("Exit", 0, 0);
		exitButton.setActivationKey(45);
		exitButton.applySize(retrieveButton.getPreferredSize());


		// size the window
		this.frame.setSize(532, 438);
		this.panel.applySize(frame.getClientSize());
		// The value from Layout.getVersion() serves as the gap between neighbouring widgets
		// throughout the layout below.
		int version = Layout.getVersion();

		// position email
		int emailWidth = (int) (this.panel.getSize().width / 2 - (emailLabel.getPreferredSize().getWidth() + version + this.emailBox.getSize().getWidth()) / 2);
		// The email label and box are centred together horizontally. With a 500 wide panel, a 40
		// wide label, a gap of 5 and a 195 wide box, emailWidth is 250 - 120 = 130. The row sits 4
		// gaps below the panel's height value, and each later row gets a smaller y than the one
		// before.
		this.emailLabel.setLocation(emailWidth, this.panel.getSize().height - version * 4);
		this.emailBox.setLocation(emailLabel.getLocation().x + version + emailLabel.getWidth(), emailLabel.getLocation().y);
		updateEmailState();
		// position password
		this.passwordBox.setLocation(emailBox.getLocation().x, emailBox.getLocation().y - version - passwordBox.getSize().height);
		this.passwordLabel.setLocation(passwordBox.getLocation().x - version - passwordLabel.getPreferredSize().width, passwordBox.getLocation().y);
		// position remember me
		this.rememberMe.setLocation(passwordBox.getLocation().x, passwordBox.getLocation().y - version - rememberMe.getPreferredSize().height);
		// position login
		this.loginButton.setLocation(rememberMe.getLocation().x, rememberMe.getLocation().y - version - loginButton.getPreferredSize().height);
		// The offline button goes one gap to the right of the login button, on the same row.
		this.playOfflineButton.setLocation(loginButton.getLocation().x + version + loginButton.getWidth(), loginButton.getLocation().y);

		LabelComponent spacer2 = this.panel.addStyledLabel(null, Layout.getStatusList(), Layout.getStatusHistory(), 0, 0);
		// This separator is 85% of the panel width and 3 high, centred horizontally two gaps below
		// the button row.
		spacer2.setSize((int) (panel.getWidth() * 0.85f), 3);
		spacer2.setLocation(panel.getWidth() / 2 - spacer2.getWidth() / 2, playOfflineButton.getLocation().y - version * 2);

		// position the account links
		int accountWidth = panel.getSize().width / 2 - (noAccountLabel.getPreferredSize().width + version + createAccountButton.getPreferredSize().width) / 2;
		// position create
		this.createAccountButton.setLocation(accountWidth + noAccountLabel.getWidth() + version, spacer2.getLocation().y - version * 2 - createAccountButton.getPreferredSize().height);
		// The label is shifted by half the height difference so that it is vertically centred
		// against the create-account button.
		this.noAccountLabel.setLocation(accountWidth, createAccountButton.getLocation().y - (noAccountLabel.getHeight() / 2 - createAccountButton.getHeight() / 2));
		// position retrieve
		this.retrieveButton.setLocation(createAccountButton.getLocation().x, createAccountButton.getLocation().y - version - retrieveButton.getHeight());
		// forgot position
		this.forgotLabel.setLocation(retrieveButton.getLocation().x - version - forgotLabel.getWidth(), retrieveButton.getLocation().y - (forgotLabel.getHeight() / 2 - retrieveButton.getHeight() / 2));
		LabelComponent spacer = this.panel.addStyledLabel(null, Layout.getStatusList(), Layout.getStatusHistory(), 0, 0);
		spacer.setSize((int) (panel.getWidth() * 0.85f), 3);
		spacer.setLocation(panel.getWidth() / 2 - spacer2.getWidth() / 2, retrieveButton.getLocation().y - version - spacer.getHeight());

		// Options and Exit are centred as a pair, the same way as the email row.
		int optionsWidth = panel.getSize().width / 2 - (optionsButton.getWidth() + version + exitButton.getWidth()) / 2;

		optionsButton.setLocation(optionsWidth, spacer.getLocation().y - version - optionsButton.getHeight());
		exitButton.setLocation(optionsButton.getLocation().x + version + optionsButton.getWidth(), optionsButton.getLocation().y);

		// After placement the panel and frame are resized to their preferred sizes, and then the
		// frame is centred on 512,384.
		panel.applySize(panel.getPreferredSize());
		frame.applySize(frame.getPreferredSize());
		this.frame.setLocation(512 - frame.getWidth() / 2, 384 - frame.getHeight() / 2);
		this.frame.setVisible(true);
		this.frame.requestFocus();
	}

	/**
	 * Each listener receives this screen so that it can act on the form's fields and state.
	 */
	private void addListeners() {
		loginButton.setListener(new LoginButtonListener(this));

		playOfflineButton.setListener(new ButtonClickListener13(this));
		createAccountButton.setListener(new CreateAccountListener(this));
		retrieveButton.setListener(new OpenDialogListener(this));
		frame.setListener(new WindowCloseListener(this));
		emailInput.setListener(new EmailFieldListener(this));
		passwordInput.setListener(new FocusEventHandler(this));

		optionsButton.setListener(new AppFrame(this));
		exitButton.setListener(new ButtonClickHandler4(this));
	}

	void updateLoginButton() {
		if (hasEmail && hasPassword) {
			this.loginButton.setEnabled(true);
		} else {
			this.loginButton.setEnabled(false);
		}
	}

	void updateEmailState() {
		// A null or empty text counts as missing. Each state update re-evaluates the login button.
		if (emailInput.getText() != null && !emailInput.getText().equals("")) {
			hasEmail = true;
		} else {
			hasEmail = false;
		}
		updateLoginButton();
	}

	void updatePasswordState() {
		if (passwordInput.getText() != null && !passwordInput.getText().equals("")) {
			hasPassword = true;
		} else {
			hasPassword = false;
		}
		updateLoginButton();
	}

	@Override
	public void onStatus(String statusBuffer, String errorBuffer) {
		// The two buffers replace the email and password text. When statusBuffer is non-empty, the
		// refreshFields call inside reset keeps these values instead of reloading saved
		// credentials.
		this.emailInput.setText(statusBuffer);
		this.passwordInput.setText(errorBuffer);
		updateEmailState();
		updatePasswordState();
		updateLoginButton();
		reset();
	}

	@Override
	public void onStart() {
		// noop

	}

	@Override
	public void onStop() {
		updateLoginButton();
		reset();
	}

	/**
	 * Stops the client's threads, sends a disconnect and hides the status view. reset calls this,
	 * so every reset also cancels client activity.
	 */
	public void onCancel() {
		if (client != null) {
			this.client.interruptThreads();
			this.client.sendDisconnect();
		}
		if (this.status != null) {
			this.status.setVisible(false);
		}
	}

	@Override
	public void onLoginResponse(LoginResult2 result) {
		// The status view is hidden first for every response; a null result ends here and leaves
		// the form as it was.
		this.status.setVisible(false);
		if (result == null) {
			return;
		}
		if (result.isEligible()) {
			// save login data to config
			LabeledText credentials = new LabeledText();
			// With remember-me off, a null name and value are saved, which clears any stored
			// credentials that refreshFields would later read back.
			if (rememberMe.fireFocused()) {
				credentials.setName(emailInput.getText());
				credentials.setValue(passwordInput.getText());
			} else {
				credentials.setName(null);
				credentials.setValue(null);
			}
			client.getConfig().setSettings(credentials);
			client.saveConfig();
			// send validation info
			client.getValidator().addListener(this);
			this.status.setText("Validating account");
			this.status.setVisible(true);
			this.frame.setVisible(false);
			Identity identity = new Identity(result.wrapUserInfo(), 1);
			try {
				client.getValidator().validate(identity);
			} catch (Exception e) {
				log.error(e, e);
				client.getValidator().removeListener(this);
				this.status.setVisible(false);
				this.frame.setVisible(true);
				updateLoginButton();
				dialogs.show(this.frame, "Account validation failed.", "Login error", MessageLevel.ERROR);
			}
		} else {
			// A rejected login shows the result's own message; the frame stays as it is.
			dialogs.show(this.frame, result.getMessage(), "Login error", MessageLevel.ERROR);
		}
	}

	@Override
	public void onEvent(HostAddress server, AuthResult validated) {
		// Results for a different account are ignored.
		if (!validated.getUserInfo().getPlayerId().equals(client.getSession().getUserInfo().getVaporId())) {
			return; // different user
		}
		// An invalid account brings the form back and leaves the validator listener registered.
		if (!validated.isUserValid()) {
			frame.setVisible(true);
			updateLoginButton();
			this.status.setVisible(false);
			dialogs.show(this.frame, "Invalid account. " + validated.getMessage(), "Account invalid", MessageLevel.ERROR);
			return;
		}
		if (!validated.isUserOwnsGame()) {
			// Without game ownership, a KeyRegistrationWindow opens over the status window with a
			// ResponseCallback to this screen. The status view and the login frame are hidden, and
			// the listener stays registered.
			retryTask = new KeyRegistrationWindow(this.status.getWindow(), this.client, 1, new ResponseCallback(this));
			this.status.setVisible(false);
			frame.setVisible(false);
		}
		// Only an account that is both valid and owns the game reaches the application: the
		// listener is removed and app.onConnectionEstablished is called.
		if (validated.isUserValid() && validated.isUserOwnsGame()) {
			client.getValidator().removeListener(this);
			this.status.setVisible(false);
			frame.setVisible(false);
			app.onConnectionEstablished();
		}
	}

	@Override
	public void onIpBlock(ValueHolder result) {
		log.info("got ipBlocked of " + result);
		// A null result is logged but otherwise ignored.
		if (result == null) {
			return;
		}
		this.status.setVisible(false);
		dialogs.show(this.frame, result.getValue(), "Error", MessageLevel.ERROR);
	}

	/** {@inheritDoc} */
	@Override
	public void onEvent(HostAddress server, Preferences event) {
		// noop
	}

	@Override
	public  FocusableWindow getFrame() {
		return frame;
	}

	@Override
	public void reset() {
		// Restores the fields, keeping any typed email, then shows and focuses the frame, hides
		// error dialogs, cancels the client through onCancel and closes any key registration
		// window.
		refreshFields();
		this.frame.setVisible(true);
		updateLoginButton();
		this.frame.requestFocus();
		if (this.dialogs != null) {
			this.dialogs.setWindowVisible(false);
		}
		onCancel();
		if (retryTask != null) {
			retryTask.onCancel(); retryTask.window.setVisible(false);
		}
	}

	/** go back */
	@Override
	public void onBack() {
		reset();
	}

	/** clear form */
	@Override
	public void onClear() {
		reset();
		// The password is cleared after reset because refreshFields inside it may refill the
		// password from saved settings.
		this.passwordInput.setText("");
	}
}
