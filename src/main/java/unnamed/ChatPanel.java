/*
 * Builds the in-game chat from two windows: inputRoot holds a framed, scrolling backlog above an
 * input row with a prefix label and an editable field, and overlay holds a word-wrapped label
 * placed over the backlog area. setLabel appends each message to both labels. setActive(true)
 * shows the input window and hides the overlay, while setEditing(true) does the reverse.
 * setLocation reads sizes and insets that setSize sets, so size first.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class ChatPanel {
	/**
	 * Markup color code made once from a fixed color when the class loads.
	 */
	public static final String COLOR_CODE = MarkupParser.colorCode(new Color2(0xff55b9ed));
	/** Start of the game's own messages in the chat: their color. */
	public static final String PREFIX = COLOR_CODE;
	/**
	 * Raw list of StringCallback listeners; addListener removes before adding, so an equal
	 * listener is held at most once.
	 */
	List listeners = new ArrayList();
	private Font2 font;
	private FocusableWindow inputRoot;
	private WidgetContainer chatBody;
	private WidgetContainer frameContainer;
	private ScrollPanel textPanel;
	private TextLabel prefixLabel;
	private WidgetContainer inputRow;
	EditableTextField inputField;
	private TextField scrollUp;
	private TextField scrollDown;
	private TextLabel promptLabel;
	private FocusableWindow overlay;
	private WidgetContainer overlayBody;
	private TextLabel overlayLabel;
	ChatPanel2 parent;
	SuggestionPopup messageHandler;
	protected boolean focused;
	private String currentText;

	/**
	 * Both windows are built before addListeners, which needs inputField and the two hidden
	 * buttons. messageHandler is created only when a context with an input handler exists, and
	 * both later uses check it for null.
	 */
	public ChatPanel(ChatPanel2 parent, Font2 font) {
		this.parent = parent;
		this.font = font;
		initComponents();
		initOverlay();

		if(parent != null) {
			AltitudeGame game = parent.getContext();

			if((game != null) && (game.getInputHandler() != null)) {
				messageHandler = new SuggestionPopup(game.getInputHandler(), inputField);
			}
		}

		addListeners();
	}

	private void addListeners() {
		// Add a listener for chat commands
		inputField.setListener(new ChatCommandListener(this));

		// Add a message listener
		addListener(new ChatInputListener(parent));

		// Add a submit listener
		scrollUp.setListener(new SubmitListener(this));
		scrollDown.setListener(new ButtonClickListener9(this));
	}

	private void initOverlay() {
		overlay = new FocusableWindow(null);
		overlay.setZOrder(-2);
		overlay.setVisible(false);
		overlay.setPropagating(false);

		overlayBody = new WidgetContainer();
		overlay.addChild(overlayBody);

		overlayLabel = new TextLabel("", font, Layout.getErrorColor());
		overlayLabel.setEnabled(false);
		overlayLabel.setWordWrap(true);
		overlayBody.addChild(overlayLabel);
	}

	/**
	 * chatBody holds frameContainer first and inputRow second, and frameContainer stacks the
	 * background, the nine-patch frame and the scrolling backlog. The frame images load through
	 * parent's context, so parent must be non-null here.
	 */
	private void initComponents() {
		inputRoot = new FocusableWindow(null);
		inputRoot.setDraggable(false);

		promptLabel = new TextLabel("", font, Layout.getErrorColor());
		promptLabel.setPropagating(false);
		promptLabel.setWordWrap(true);

		chatBody = inputRoot.addContainer(0, 0);
		chatBody.setPropagating(false);

		frameContainer = new WidgetContainer();
		chatBody.addChild(frameContainer);

		// Add background
		ButtonColors background = new ButtonColors(new Color2(0.05f, 0.05f, 0.05f, 0.875f));
		frameContainer.addChild(background, new GridConstraints(1, 1, 1));

		// Add frame
		SceneLayout frameLayout = ImageLoader.load("images/altitude_ui_images/in_game_chat/framed_chat_default/", parent.getContext().getHost());
		NinePatchBorder frame = new NinePatchBorder(frameLayout);
		frameContainer.addChild(frame, new GridConstraints(0, 2, 5));

		textPanel = new ScrollPanel(promptLabel, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS, Layout.getHostInfo());
		textPanel.getVerticalBar().setValue(0f);
		textPanel.setPropagating(false);
		frameContainer.addChild(textPanel);

		inputField = new EditableTextField("", font);
		inputRow = new GatedComponent(inputField);
		chatBody.addChild(inputRow);
		inputRow.setPropagating(false);
		inputRow.setSize(Layout.getAvatars(), Layout.getEmoticons());

		prefixLabel = new TextLabel("Say:", font, Color2.LIGHT_GRAY);
		prefixLabel.setPropagating(false);
		inputRow.addChild(prefixLabel);
		// The width gets 3 pixels past the text, then auto-size is turned off so that width stays;
		// setText applies the same +3.
		prefixLabel.setSize(prefixLabel.getPreferredSize().width + 3, prefixLabel.getPreferredSize().height);
		prefixLabel.setAutoSize(false);

		// scrollUp and scrollDown are invisible 1x1 buttons with no text that only carry the
		// listeners attached in addListeners.
		scrollUp = chatBody.addButton("", 0, 0);
		scrollUp.setClickSoundEnabled(false);
		scrollUp.setPropagating(false);
		scrollUp.setSize(1, 1);
		scrollUp.setKeyHandling(true);
		scrollUp.setVisible(false);

		scrollDown = chatBody.addButton("", 0, 0);
		scrollDown.setClickSoundEnabled(false);
		scrollDown.setPropagating(false);
		scrollDown.setSize(1, 1);
		scrollDown.setAcceptingInput(true);
		scrollDown.setVisible(false);
	}

	/**
	 * Relays out only when the text differs from the last one set. After resizing the prefix
	 * label, it reapplies the window's current size through setSize, so the input field is
	 * narrowed or widened to fill the rest of the row.
	 */
	public void setText(String t) {
		if(!ObjectUtils.equal(t, currentText)) {
			this.currentText = t;
			prefixLabel.setLabel(t, false);
			prefixLabel.layout();

			Dimension dimension = prefixLabel.getPreferredSize();
			prefixLabel.setSize(dimension.width + 3, dimension.height);

			Dimension dimension1 = getPreferredSize();
			setSize(dimension1.width, dimension1.height);
		}
	}

	public void addListener(StringCallback e) {
		removeListener(e);
		listeners.add(e);
	}

	public void removeListener(StringCallback e) {
		listeners.remove(e);
	}

	/**
	 * Each step reads sizes set by the step before: window, then chatBody at the client size, then
	 * the input row, then the frame with the leftover height. For example, a 400x200 chatBody with
	 * a 20-pixel row gives a 400x180 frame at y = 20 - 2 = 18.
	 */
	public void setSize(int width, int height) {
		inputRoot.setSize(width, height);
		Dimension dimension = inputRoot.getClientSize();
		chatBody.applySize(dimension);

		inputRow.setSize(chatBody.getSize().width, inputRow.getPreferredSize().height);
		Insets insets = inputRow.getInsets();
		int width2 = inputRow.getWidth() - insets.left - insets.right;
		int height2 = inputRow.getHeight() - insets.top - insets.bottom;
		// The field takes the row's inner width minus the prefix label and sits right of it; a
		// 400-wide row with 2-pixel side insets and a 30-pixel label leaves 366.
		inputField.setSize(width2 - prefixLabel.getWidth(), height2);
		inputField.setLocation(prefixLabel.getWidth(), inputField.getLocation().y);

		frameContainer.setSize(chatBody.getSize().width, chatBody.getSize().height - inputRow.getHeight());
		int width1 = frameContainer.getSize().width;
		int offset = -2;
		int height1 = frameContainer.getSize().height;
		textPanel.setSize(width1, height1);
		frameContainer.setLocation(0, inputRow.getHeight() + offset);

		Dimension dimension1 = promptLabel.getMaxSize();
		promptLabel.applySize(dimension1);
		layoutChildren();
	}

	private void layoutChildren() {
		// The backlog's height follows its wrapped text while its width is kept, and the overlay
		// is sized from the backlog's maximum size. Max lines use integer division, so 150 / 14
		// gives 10.
		promptLabel.setSize(promptLabel.getWidth(), promptLabel.getPreferredSize().height);
		overlay.applySize(promptLabel.getMaxSize());
		overlayBody.applySize(overlay.getClientSize());
		overlayLabel.applySize(overlayBody.getSize());
		// The label draws from its top down: it shows the newest lines that fit, as the scrollback does.
		overlayLabel.setMaxLines(overlayLabel.getHeight() / font.getLineHeight());
	}

	public void setLocation(int x, int y) {
		inputRoot.setLocation(x, y);
		// Offset by the frame's left and bottom insets below the input row, using the same -2 as
		// the frame in setSize.
		overlay.setLocation(x + frameContainer.getInsets().left, y + inputRow.getHeight() + frameContainer.getInsets().bottom - 2);

		if(messageHandler != null) messageHandler.setBounds(1024, y);
	}

	public void setVisible(boolean z) {
		overlay.setVisible(z);
		inputRoot.setVisible(z);
	}

	/**
	 * Editability follows the multiplayer chat option, and setEditing(false) hides the overlay.
	 * Focus goes to the window before the field, so the field ends up holding it.
	 */
	public void setActive(boolean z) {
		// Enable text entry box
		if(z) {
			boolean enabled = parent.getContext().getOptions().getMultiplayer().isChatEnabled();
			inputField.setEditable(enabled);
			setEditing(false);

			inputRoot.setVisible(true);

			inputRoot.requestFocus();
			inputField.requestFocus();
		} else {
			inputRoot.setVisible(false);
			if(messageHandler != null) messageHandler.hidePanes();
		}
	}

	/**
	 * setActive(false) hides the input window and any suggestion panes before the overlay is shown
	 * and pending input cleared.
	 */
	public void setEditing(boolean z) {
		if(z) {
			setActive(false);

			// Show overlay
			overlay.setVisible(true);
			inputField.setText("");
		} else {
			// Hide overlay
			overlay.setVisible(false);
		}
	}

	/**
	 * The same text goes to the backlog and the overlay; only the overlay returns a
	 * SlowMotionGroup, which addEntry can take back later.
	 */
	public SlowMotionGroup setLabel(String s, boolean z) {
		promptLabel.appendText(s, z);
		SlowMotionGroup f = overlayLabel.addText(s, z, true);
		layoutChildren();
		return f;
	}

	public void setInput(String s) {
		inputField.setText(s);
		inputField.setCursorPos(s.length());
	}

	public void addEntry(SlowMotionGroup f) {
		overlayLabel.addEntry(f);
	}

	public boolean isVisible() {
		return inputRoot.isVisible();
	}

	public boolean isOpen() {
		return overlay.isVisible();
	}

	public void setColumns(int i) {
		inputField.setMaxLength(i);
	}

	public void setOpacity(int i) {
		promptLabel.setOpacity(i);
	}

	public Dimension getPreferredSize() {
		return inputRoot.getCurrentSize();
	}

	public Point2 getCaret() {
		return inputRoot.getLocation();
	}

	public Color2 getBackground() {
		return promptLabel.getColor();
	}

	public boolean isFocused() {
		return focused;
	}
}
