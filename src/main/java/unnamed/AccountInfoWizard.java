package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * "Retrieve a lost account": a window with pages. The first page asks for the account's email
 * and has a code sent to it, then the account form opens to enter the code and a new password.
 * The second page finds the account from the game key it was registered with. Cancel returns to
 * the login form.
 */
public class AccountInfoWizard implements ValueListener {
	final VaporClient client;
	final LoginScreen loginScreen;

	FocusableWindow frame;
	private final WidgetContainer panel;
	private final WidgetContainer pagePanel;
	/** Runs the shown page's request. */
	TextField nextButton;
	/** Goes to the next page. */
	TextField okButton;
	private final TextField cancelButton;

	final PageSequence pages;
	/** The page shown. */
	PairedTask currentStep;
	/** The password page: once its request is sent it cannot be taken back. */
	final PairedTask resetStep;

	/** Shown while a request runs. */
	ProgressDialog progress;
	/** Stops the running request. */
	final RequestSender requestSender;
	final MessageDialog2 messages = new MessageDialog2();
	/** The email the password code was requested for. */
	String resetEmail;

	public AccountInfoWizard(FocusableWindow parent, VaporClient client, LoginScreen loginScreen) {
		this.client = client;
		this.loginScreen = loginScreen;
		this.requestSender = new RequestSender(client);

		frame = new FocusableWindow(parent, "Retrieve a lost account - Altitude");
		panel = frame.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		panel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));
		pagePanel = panel.createRect(0, 0);

		nextButton = panel.addButton("Next", 0, 0);
		nextButton.setVisible(false);
		okButton = panel.addButton("Use Game Key Instead", 0, 0);
		cancelButton = panel.addButton("Cancel", 0, 0);
		cancelButton.setAcceptingInput(true);

		resetStep = new PasswordResetScreen(this, client);
		List steps = new ArrayList();
		steps.add(resetStep);
		steps.add(new GameKeyScreen(this, client));
		pages = new PageSequence(this, steps);

		nextButton.setListener(new NextListener(this));
		okButton.setListener(new ButtonClickHandler3(this));
		cancelButton.setListener(new CancelListener(this));

		pages.show(0);
		messages.setWindowVisible(false);
	}

	/**
	 * Puts a page in the window and lays the window out around it.
	 */
	void showPage(PairedTask page) {
		if (currentStep != null) {
			pagePanel.remove(currentStep);
		}
		currentStep = page;
		pagePanel.addChild(page);
		pagePanel.applySize(page.getPreferredSize());

		int y = 0;
		cancelButton.setLocation(0, y);
		okButton.setLocation(cancelButton.getWidth() + Layout.getVersion(), y);
		nextButton.setLocation(okButton.getLocation().x + okButton.getWidth() + Layout.getVersion(), y);
		y += cancelButton.getHeight() + Layout.getVersion();
		pagePanel.setLocation(0, y);
		okButton.setEnabled(pages.hasNext());
		// The password page has its own button, which works the Next button.
		nextButton.setVisible(page != resetStep);
		// The game key page enables it once the key is complete.
		nextButton.setEnabled(page == resetStep);
		panel.applySize(panel.getPreferredSize());
		frame.applySize(frame.getPreferredSize());
		frame.setLocation(512 - frame.getWidth() / 2, 384 - frame.getHeight() / 2);
	}

	public void setVisible(boolean visible) {
		frame.setVisible(visible);
		if (visible) {
			frame.requestFocus();
		}
	}

	/**
	 * Shows the request's progress; its Cancel stops the request.
	 */
	void showProgress(String title) {
		progress = new ProgressDialog(frame, new PasswordResetCancelAction(this), title);
		progress.setVisible(true);
	}

	private void hideProgress() {
		if (progress != null) {
			progress.setVisible(false);
		}
	}

	/**
	 * The answer to the password change request: on success the account form opens to enter the
	 * emailed code and the new password.
	 */
	public void onEvent(LoginResult result) {
		hideProgress();
		if (result.isSuccessful()) {
			frame.setVisible(false);
			new AccountForm(loginScreen, loginScreen.frame, client, resetEmail, AccountMode.RESET_PASSWORD);
		} else {
			messages.show(frame, result.getMessage(), "Error", MessageLevel.ERROR);
		}
	}

	public void call(ValueHolder error) {
		hideProgress();
		if (error != null) {
			messages.show(frame, error.getValue(), "Error", MessageLevel.ERROR);
		}
	}

	/**
	 * Closes the wizard and returns to the login form.
	 */
	void close() {
		hideProgress();
		messages.setWindowVisible(false);
		currentStep.finish();
		frame.setVisible(false);
		loginScreen.reset();
	}

	/**
	 * The pages in order.
	 */
	static class PageSequence {
		private final AccountInfoWizard owner;
		private final List steps;
		private int index;

		PageSequence(AccountInfoWizard owner, List steps) {
			this.owner = owner;
			this.steps = steps;
		}

		void show(int i) {
			index = i;
			owner.showPage((PairedTask) steps.get(i));
		}

		boolean hasNext() {
			return index + 1 < steps.size();
		}

		/**
		 * Finishes the shown page and shows the next one.
		 */
		public void advance() {
			if (!hasNext())
				return;
			((PairedTask) steps.get(index)).finish();
			show(index + 1);
		}
	}

	/**
	 * Stops the requests the account service client is running.
	 */
	static class RequestSender {
		private final VaporClient client;

		RequestSender(VaporClient client) {
			this.client = client;
		}

		public void cancel() {
			client.interruptThreads();
		}
	}

	/**
	 * The Next button: the shown page sends its request.
	 */
	static class NextListener implements InputListener2 {
		private final AccountInfoWizard owner;

		NextListener(AccountInfoWizard owner) {
			this.owner = owner;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				owner.currentStep.execute();
			}
		}
	}

	static class CancelListener implements InputListener2 {
		private final AccountInfoWizard owner;

		CancelListener(AccountInfoWizard owner) {
			this.owner = owner;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				owner.close();
			}
		}
	}
}
