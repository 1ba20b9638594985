package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

class GameKeyScreen extends PairedTask implements EventHandler {
	
	private static final Logger log = Logger.getLogger(GameKeyScreen.class);
	
	private TextLabel messageArea;
	private UuidField keyForm;
	
	/**
	 * The constructor's order matters: layoutButtons and positionComponents both read keyForm and
	 * messageArea, which only initComponents creates.
	 */
	public GameKeyScreen(AccountInfoWizard wizard, VaporClient client) {
		super(wizard, client);
		
		initComponents();
		layoutButtons();
		positionComponents();
	}
	
	private void positionComponents() {
		int x = 0;
		int y = 0;
		
		this.keyForm.getPanel().setLocation(x, y);
		// The label goes below the key panel, with the value of Layout.getVersion() added as
		// the gap.
		y += this.keyForm.getPanel().getHeight() + Layout.getVersion();
		messageArea.setLocation(x, y);
		setSize(getPreferredSize());

	}
	
	private void layoutButtons() {
		// The label takes the key panel's preferred width, with 1 passed as its height.
		messageArea.setSize(keyForm.getPanel().getPreferredSize().width, 1);
		messageArea.setSize(messageArea.getPreferredSize());
		messageArea.setPreferredSize(messageArea.getSize());
		setSize(getPreferredSize());
	}
	
	public void initComponents() {
		messageArea = addLabel("Please enter the Game Key you used to register Altitude to your account.", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		keyForm = new UuidField(new ToggleListener3(this));
		addComponent(keyForm.getPanel());
	}

	@Override
	public void finish() {
		keyForm.clear();
	}


	@Override
	public void execute() {
		
		RetrieveAccountRequest req = new RetrieveAccountRequest();
		req.setGameKey(keyForm.getUuid());
		
		// The progress dialog is hidden again in handle or call once the reply arrives.
		parent.showProgress("Retrieving account");
		
		// Answered at once when the client does not queue the request.
		Option reply = client.retrieveAccount(req, this);
		if (reply != null) {
			handle(reply);
		}
	}

	public void handle(Option p) {
		if (parent.progress != null) {
			parent.progress.setVisible(false);
		}
		
		// An active reply names the account registered with the key; any other reply shows its
		// description as an error.
		if(p.isActive()) {
			new MessageDialog2(parent.frame, "The game key is registered to the account " + p.getTitle() + ".", "Account found", MessageLevel.INFORMATION);
		} else {
			new MessageDialog2(parent.frame, p.getDescription(), "Error", MessageLevel.ERROR);
		}
		
	}

	public void call(ValueHolder error) {
		if (parent.progress != null) {
			parent.progress.setVisible(false);
		}
		new MessageDialog2(parent.frame, error.getValue(), "Error", MessageLevel.ERROR);
	}
}
