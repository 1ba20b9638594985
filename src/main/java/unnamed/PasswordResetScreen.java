package unnamed;

/**
 * The wizard's password page: the account's email is entered and a code to change the password
 * is requested for it.
 */
class PasswordResetScreen extends PairedTask {
	private final TextLabel infoLabel;
	EditableTextField emailText;
	private final WidgetContainer emailField;
	TextField submitButton;

	public PasswordResetScreen(AccountInfoWizard wizard, VaporClient client) {
		super(wizard, client);
		infoLabel = addLabel("Enter the email of your account. A code to change your password will be sent to it.",
				Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		emailText = new EditableTextField("", Layout.getRenderer());
		emailText.setSize(240, emailText.getPreferredSize().height);
		emailText.setExplicitSize(emailText.getSize());
		emailField = new GatedComponent(emailText);
		add(emailField);
		emailField.setSize(Layout.getGames(), Layout.getPlayers());
		emailField.applySize(emailField.getPreferredSize());
		submitButton = addButton("Send Code", 0, 0);
		submitButton.setEnabled(false);
		emailText.setListener(new KeyTypedHandler2(this));
		submitButton.setListener(new ButtonClickHandler(wizard));

		int width = Math.max(emailField.getWidth() + Layout.getVersion() + submitButton.getWidth(), 320);
		infoLabel.setWrapping(true);
		infoLabel.setSize(width, 1);
		infoLabel.applySize(infoLabel.getPreferredSize());
		emailField.setLocation(0, 0);
		submitButton.setLocation(emailField.getWidth() + Layout.getVersion(), 0);
		infoLabel.setLocation(0, Math.max(emailField.getHeight(), submitButton.getHeight()) + Layout.getVersion());
		applySize(getPreferredSize());
	}

	/**
	 * Asks the account service to send the code; the answer goes to the wizard.
	 */
	public void execute() {
		String email = emailText.getText().trim();
		if (email.length() == 0)
			return;
		parent.resetEmail = email;
		parent.showProgress("Requesting password change");
		LabelHolder request = new LabelHolder();
		request.setText(email);
		LoginResult result = client.requestPasswordChange(request, parent);
		// Without background tasks the answer is already here.
		if (result != null) {
			parent.onEvent(result);
		}
	}

	public void finish() {
		emailText.setText("");
		submitButton.setEnabled(false);
	}
}
