/*
 * Builds a chat overlay. A focusable window holds a content panel with a scrolling, wrapping text
 * label for messages and an input row, which is a "/" label followed by an editable field. A
 * suggestion popup is tied to the registry and that field. The constructor creates the widgets
 * before attaching listeners, and each listener gets this object so it can reach the
 * package-visible fields. Call layout with a size before the parts are used. setOpen toggles
 * visibility and clears input on close, and appendMessage adds a line to the label.
 */
package unnamed;

import java.awt.Dimension;

public class ChatWindow {

	public static final Color2 BACKGROUND_COLOR = new Color2(0xff195f1e);

	public static final Color2 TEXT_COLOR = Color2.ORANGE;

	private FocusableWindow window;

	private WidgetContainer contentPanel;

	private ScrollPanel chatPane;

	TextLabel chatArea;
	private WidgetContainer inputPanel;
	private TextField executeButton;
	private TextField closeButton;
	TextLabel sendButton;
	EditableTextField inputField;

	/**
	 * The registry passed by the caller; initComponents also hands it to the suggestion popup.
	 */
	VoteCommandRegistry host;

	SuggestionPopup focusManager;

	/**
	 * host must be assigned before initComponents, which passes it to the popup, and addListeners
	 * must follow initComponents because it uses the widgets created there.
	 */
	public ChatWindow(VoteCommandRegistry chatController) {
		this.host = chatController;
		initComponents();
		addListeners();
	}

	private void addListeners() {
		inputField.setListener(new KeyTypedHandler(this));
		inputField.setListener(new ChatInputListener2(this));
		executeButton.setListener(new CommandSubmitListener(this));
		closeButton.setListener(new CloseOnClickListener(window));
	}

	private void initComponents() {
		window = new FocusableWindow(null);
		window.setVisibleFlag(true);
		window.setZOrder(21474806);

		contentPanel = window.createRect(0, 0);
		contentPanel.setStyle(Layout.getDefaultSettings(), Layout.getServer());

		// The Execute and Close buttons are added to the panel but hidden; addListeners still
		// attaches handlers to both.
		executeButton = contentPanel.addButton("Execute", 0, 0);
		executeButton.setVisible(false);
		executeButton.setKeyHandling(true);

		closeButton = contentPanel.addButton("Close", 0, 0);
		closeButton.setVisible(false);
		closeButton.setAcceptingInput(true);

		chatArea = new TextLabel("", Layout.getIconRenderer(), Layout.getErrorColor());
		chatArea.setWrapping(true);

		chatPane = new ScrollPanel(chatArea, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS, Layout.getHostInfo());
		chatPane.getVerticalBar().setValue(0.0F);
		contentPanel.add(chatPane);

		inputField = new EditableTextField("", Layout.getIconRenderer());
		inputPanel = new GatedComponent(inputField);
		inputPanel.setStyle(Layout.getAvatars(), Layout.getEmoticons());

		// The "/" label sits at the start of the input row, and layout places the field directly
		// after it.
		sendButton = inputPanel.addLabel("/", Layout.getIconRenderer(), Layout.getErrorColor(), 0, 0);
		sendButton.setSelectable(false);
		sendButton.setPropagating(false);
		contentPanel.add(inputPanel);

		focusManager = new SuggestionPopup(host, inputField);
	}

	public Dimension getPreferredSize() {
		return window.getSize();
	}

	public boolean isVisible() {
		return window.isVisible();
	}

	public void setLocation(int x, int y) {
		window.setLocation(x, y);
	}

	/**
	 * Sizes the window, fills its client area with the content panel, and gives the input row the
	 * full width at its preferred height. The field gets the row's content width minus the label
	 * width. For example, with a content width of 400 and a label 12 wide, the field is 388 wide
	 * and starts 12 to the right of the label's x. The chat pane gets the remaining height.
	 */
	public void layout(int width, int height) {
		window.setSize(width, height);
		contentPanel.setDimension(window.getClientSize());

		inputPanel.setSize(width, inputPanel.getPreferredSize().height);
		sendButton.setDimension(sendButton.getPreferredSize());

		int textFieldWidth = inputPanel.getContentSize().width - sendButton.getSize().width;
		int textFieldHeight = inputPanel.getContentSize().height;
		inputField.setSize(textFieldWidth, textFieldHeight);
		inputField.setLocation(sendButton.getLocation().x + sendButton.getWidth(), 0);

		int chatHeight = height - inputPanel.getHeight();
		chatPane.setSize(width, chatHeight);

		// Layout text.
		chatArea.setSize(chatArea.getMaxSize().width, 1);
		// The label is first set to its maximum width and a height of 1, so its preferred size is
		// computed for that width before it is applied.
		chatArea.setDimension(chatArea.getPreferredSize());

		// The vertical offset is a fixed constant minus the window height minus
		// Layout.getVersion(), and the popup is laid out with it and the full width.
		int suggestionY = 768 - window.getHeight() - Layout.getVersion();
		focusManager.layout(width, suggestionY);

		// Runs last because it reads the input row's height, which is set earlier in this method.
		layoutChatPane();
	}

	private void layoutChatPane() {
		int x = 0;
		int y = 0;
		// The chat pane is placed at x 0, with y equal to the input row's height.
		y += inputPanel.getHeight();
		chatPane.setLocation(x, y);
	}

	/**
	 * Closing also clears typed text and hides the popup panes; opening leaves both as they are.
	 */
	public void setOpen(boolean open) {
		window.setVisible(open);
		if (!open) {
			inputField.setText("");
			focusManager.hidePanes();
		}
	}

	public void reset() {
		window.requestFocus();
		inputField.requestFocus();
	}

	public void appendMessage(String message, boolean updateScroller) {
		chatArea.append(message + "\n", updateScroller);
	}

	/**
	 * Reports whether the window has focus, not whether it is visible; isVisible covers
	 * visibility.
	 */
	public boolean isShowing() {
		return window.hasFocus();
	}

	public Color2 getBackgroundColor() {
		return BACKGROUND_COLOR;
	}

	/**
	 * True for this window or for any window the suggestion popup owns, so callers can treat popup
	 * windows as part of the chat.
	 */
	public boolean containsWindow(FocusableWindow window) {
		return this.window == window || focusManager.ownsWindow(window);
	}

}
