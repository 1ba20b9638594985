package unnamed;

/**
 * The "Add Friend" window: a friend is named by nickname or by account ID. Typing a nickname
 * disables the ID; a complete ID disables the nickname. OK sends the friend request.
 */
public class AddFriendDialog {
	final FriendManager manager;
	/** The dialog as OK's listener closes it. */
	final AddFriendDialog window;

	private final FocusableWindow frame;
	private final WidgetContainer panel;
	private final TextLabel nicknameLabel;
	private final TextLabel idLabel;
	EditableTextField inputField;
	WidgetContainer inputScroll;
	UuidField idSelector;
	TextField okButton;
	private final TextField cancelButton;

	public AddFriendDialog(FriendManager manager, FocusableWindow parent) {
		this.manager = manager;
		this.window = this;
		frame = new FocusableWindow(parent, "Add Friend");
		panel = frame.createRect(0, 0);
		panel.setSize(Layout.getSettings(), Layout.getServer());
		panel.setLayout(Layout.getTextSettings(), new GridConstraints(1, 1, 3));

		nicknameLabel = panel.addLabel("Nickname", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		inputField = new EditableTextField("", Layout.getRenderer());
		inputField.setSize(180, inputField.getPreferredSize().height);
		inputScroll = new GatedComponent(inputField);
		panel.add(inputScroll);
		inputScroll.applySize(inputScroll.getPreferredSize());

		idLabel = panel.addLabel("or Account ID", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		idSelector = new UuidField(new ToggleListener(this));
		panel.add(idSelector.getPanel());

		okButton = panel.addButton("OK", 0, 0);
		okButton.setKeyHandling(true);
		okButton.setEnabled(false);
		cancelButton = panel.addButton("Cancel", 0, 0);
		cancelButton.setAcceptingInput(true);

		inputField.setListener(new TextFieldListener(this));
		okButton.setListener(new OkClickListener(this));
		cancelButton.setListener(new CloseOnClickListener(frame));

		layoutComponents();
		frame.setVisible(false);
	}

	/**
	 * Buttons at the bottom right, then the ID row, then the nickname row at the top; labels
	 * right-aligned in one column.
	 */
	private void layoutComponents() {
		nicknameLabel.applySize(nicknameLabel.getPreferredSize());
		idLabel.applySize(idLabel.getPreferredSize());
		int labelWidth = Math.max(nicknameLabel.getWidth(), idLabel.getWidth());
		int fieldX = labelWidth + Layout.getVersion();
		int fieldsWidth = Math.max(inputScroll.getWidth(), idSelector.getPanel().getWidth());

		int y = 0;
		cancelButton.setLocation(fieldX + fieldsWidth - cancelButton.getWidth(), y);
		okButton.setLocation(cancelButton.getLocation().x - Layout.getVersion() - okButton.getWidth(), y);
		y += okButton.getHeight() + Layout.getVersion();

		idLabel.setLocation(labelWidth - idLabel.getWidth(), y);
		idSelector.getPanel().setLocation(fieldX, y);
		y += idSelector.getPanel().getHeight() + Layout.getVersion();

		nicknameLabel.setLocation(labelWidth - nicknameLabel.getWidth(), y);
		inputScroll.setLocation(fieldX, y);

		panel.applySize(panel.getPreferredSize());
		frame.applySize(frame.getPreferredSize());
	}

	/**
	 * Shows the window empty, or hides it.
	 */
	public void setShown(boolean shown) {
		if (shown) {
			inputField.setText("");
			idSelector.clear();
			inputField.setEnabled(true);
			inputScroll.setEnabled(true);
			idSelector.setEnabled(true);
			okButton.setEnabled(false);
		}
		frame.setVisible(shown);
		if (shown) {
			frame.requestFocus();
			inputField.requestFocus();
		}
	}

	public void setPosition(int x, int y) {
		frame.setLocation(x, y);
	}

	public int getWidth() {
		return frame.getWidth();
	}

	public int getHeight() {
		return frame.getHeight();
	}
}
