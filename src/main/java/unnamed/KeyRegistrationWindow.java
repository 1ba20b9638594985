/*
 * Asks for the game key of the server given by keyIndex and reports the outcome to a
 * RegistrationListener. The constructor builds, shows and focuses the window, and only then
 * attaches the OK and Cancel listeners. Results arrive through callbacks: onRegisterResult and
 * onRegisterError for the key request, and onEvent with Preferences for a beta-key request started
 * from the hint link. Each callback first deactivates pendingRequest, so it must be set before a
 * request goes out. Success hides the window and calls onRegistered, and cancelling hides it and
 * calls onCancelled.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Date;

import org.apache.log4j.Logger;

public class KeyRegistrationWindow implements Cancellable, FormContent, Callback2, EventListener2, RegisterKeyListener {

	static final Logger log = Logger.getLogger(KeyRegistrationWindow.class);

	FocusableWindow window;

	VaporClient game;

	UuidField keyPanel;

	TextField okButton;

	private TextField cancelButton;

	ProgressDialog pendingRequest;

	/**
	 * The id whose server name the prompt shows, through getServerNameByGameId.
	 */
	int keyIndex;

	private MessageDialog2 progress = new MessageDialog2();

	private TextLabel keyField;

	private TextLabel confirmField;

	private WidgetContainer keyFieldsPanel;

	RegistrationListener listener;

	public KeyRegistrationWindow(FocusableWindow window, VaporClient game,
			int siteId, RegistrationListener preloadListener) {
		this.game = game;
		this.keyIndex = siteId;
		this.listener = preloadListener;
		buildLayout(window);
		bindButtons();
	}

	private void bindButtons() {
		this.okButton.setListener(new KeyRegistrationListener(this));
		this.cancelButton.setListener(new CloseButtonListener3(this));
	}

	/**
	 * Every width comes from the key panel's width w, so that panel exists before any label is
	 * sized. Widgets are then placed at increasing y starting one gap in: the beta-key hint, the
	 * key-fields panel, the OK and Cancel pair, the key panel, and finally the prompt.
	 */
	private void buildLayout(FocusableWindow window2) {
		this.window = new FocusableWindow(window2, "Register your game key");

		WidgetContainer root = this.window.createRect(0, 0);
		root.setSize(Layout.getSettings(), Layout.getServer());

		this.keyField = root.addLabel("", Layout.getRenderer(),
				Layout.getErrorColor(), 0, 0);
		this.keyField.setLinkHandler(this);
		this.keyField.setPropagating(false);

		this.confirmField = root.addLabel("", Layout.getRenderer(),
				Layout.getErrorColor(), 0, 0);
		this.confirmField.setLinkHandler(this);
		this.confirmField.setPropagating(false);

		this.keyFieldsPanel = root.createRect(0, 0);
		this.keyFieldsPanel.setPropagating(false);

		this.keyFieldsPanel.setSize(Layout.getStatusList(),
				Layout.getStatusHistory());
		updateHints();
		this.okButton = root.addButton("Ok", 0, 0);
		this.okButton.setEnabled(false);
		this.okButton.setActivationKey(24);
		this.okButton.setKeyHandling(true);
		this.cancelButton = root.addButton("Cancel", 0, 0);
		this.cancelButton.setActivationKey(30);
		this.cancelButton.setAcceptingInput(true);

		this.keyPanel = new UuidField(new VisibilityToggle(this));
		root.addChild(this.keyPanel.getPanel());

		int w = this.keyPanel.getPanel().getWidth();
		this.keyField.setSize(w, 1);
		this.keyField.applySize(this.keyField.getPreferredSize());
		this.confirmField.setSize(w, 1);
		this.confirmField.applySize(this.confirmField.getPreferredSize());

		this.keyFieldsPanel.setSize(w - Layout.getVersion() * 2, 3);

		int y = Layout.getVersion();
		int x = Layout.getVersion();
		this.confirmField.setLocation(x, y);
		y += this.confirmField.getHeight() + Layout.getVersion();
		y += Layout.getVersion();
		// The fields panel was made 2 gaps narrower than w, so (w + 2 gaps - its width) / 2 always
		// comes to x = 2 gaps.
		x = (w + Layout.getVersion() * 2 - this.keyFieldsPanel.getWidth()) / 2;
		this.keyFieldsPanel.setLocation(x, y);
		Layout.getVersion();
		y += Layout.getVersion() * 2 + this.keyFieldsPanel.getHeight();
		// Centres OK and Cancel as a pair with one gap between them. For example, with w 300,
		// buttons 60 and 80 and a gap of 5, x = (300 - 145) / 2 = 77 and Cancel goes at 142.
		x = (w - (this.okButton.getWidth() + Layout.getVersion() + this.
				cancelButton
				.getWidth())) / 2;
		this.okButton.setLocation(x, y);
		x = this.okButton.getLocation().x + this.okButton.getWidth()
				+ Layout.getVersion();
		this.cancelButton.setLocation(x, y);
		x = Layout.getVersion();
		y += Layout.getVersion() + this.okButton.getHeight();
		this.keyPanel.getPanel().setLocation(x, y);
		y += this.keyPanel.getPanel().getHeight() + Layout.getVersion();
		this.keyField.setLocation(x, y);
		// The window grows one gap past its preferred size each way, and root then fills the
		// client area.
		this.window.applySize(new Dimension(this.window.getPreferredSize().width
				+ Layout.getVersion(), this.window.getPreferredSize().height
				+ Layout.getVersion()));

		root.applySize(new Dimension(this.window.getClientSize()));

		this.window.setLocation((1024 - this.window.getWidth()) / 2,
				(768 - this.window.getHeight()) / 2);
		this.window.setVisibleFlag(true);

		this.window.setVisible(true);
		this.window.requestFocus();
		this.window.isActive();
		this.keyPanel.focusFirstSegment();
	}

	/**
	 * The beta-key offer appears only when info exists and its rank is positive. Both labels are
	 * cleared first, because this also runs again after a failed beta-key request.
	 */
	private void updateHints() {
		Preferences betaKey = this.game.getValidator()
				.getLastResult();
		if (betaKey != null && betaKey.getRank() > 0) {
			this.confirmField.setText("");
			this.confirmField.append("Need a Beta Key? We are giving away "
					+ betaKey.getRank() + " keys every "
					+ TimeFormat.formatDuration(betaKey.getDuration())
					+ ".");
			this.confirmField.append(" &" + UrlDispatcher.getFreeKeyPrefix()
					+ "&" + "Click here to request a Beta Key&", false);
			this.confirmField.append("\n\n", false);
		}
		this.keyField.setText("");
		this.keyField.append("Please enter your '" + this.game.getServerNameByGameId(this.keyIndex)
				+ "' game key.");

	}

	/**
	 * Deactivates any pending request, interrupts the client's threads and stops listening to the
	 * validator, so late replies no longer reach this window.
	 */
	public void onCancel() {
		if (this.pendingRequest != null) {
			this.pendingRequest.setActive(false);
		}
		if (this.game != null)
			this.game.interruptThreads();

		this.game.getValidator().removeListener(this);
	}

	/**
	 * There are three outcomes. Success hides the progress dialog and the window and calls
	 * onRegistered. An invalid user shows the error and ends the dialog through onCancelled. Any
	 * other failure shows the error and leaves the window open for another attempt.
	 */
	public void onRegisterResult(AuthStatus authStatus) {
		this.pendingRequest.setActive(false);
		if (authStatus.isOk()) {
			this.progress.setWindowVisible(false);
			this.window.setVisible(false);
			this.listener.onRegistered();
		} else if (authStatus.isUserInvalid()) {
			this.progress.show(this.window, authStatus.getMessage(),
					"Error registering game key", MessageLevel.ERROR);
			this.listener.onCancelled();
			this.window.setVisible(false);
		} else {
			this.progress.show(this.window, authStatus.getMessage(),
					"Error registering game key", MessageLevel.ERROR);
		}
	}

	/**
	 * If the beta key is enabled, the dialog finishes like a registration and also unregisters
	 * from the validator. Otherwise it shows the label and the next availability time as a Date,
	 * then redraws the hints.
	 */
	public void onEvent(HostAddress address, Preferences betaKey) {
		this.pendingRequest.setActive(false);
		if (betaKey.isEnabled()) {
			this.progress.setWindowVisible(false);
			this.window.setVisible(false);
			this.game.getValidator().removeListener(this);
			this.listener.onRegistered();
		} else {
			this.progress.show(this.window, betaKey.getLabel()
					+ "\n" + "More Beta Keys will be available at "
					+
					new Date(betaKey.getTimestamp()) + ".",
					"Problem", MessageLevel.ERROR);
			updateHints();
		}
	}

	public void onEvent(HostAddress hostAddress, AuthResult authResult) {
	}

	public void onRegisterError(ValueHolder error) {
		this.pendingRequest.setActive(false);
		this.progress.show(this.window, error.getValue(),
				"Error registering game key", MessageLevel.ERROR);
	}

	/**
	 * Unlike onCancel, this also hides the progress dialog and the window and notifies the
	 * listener.
	 */
	public void cancel() {
		if (this.progress != null)
			this.progress.setWindowVisible(false);
		onCancel();
		if (this.window != null)
			this.window.setVisible(false);
		this.listener.onCancelled();
	}

	/**
	 * Both hint labels route link clicks here, and the link's url is dispatched with a
	 * BetaKeyCallback bound to this window.
	 */
	public void handle(LinkElement link) {
		UrlDispatcher.dispatchUrl(link.getUrl(), new BetaKeyCallback(
				this));
	}
}
