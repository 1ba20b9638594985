package unnamed;

/**
 * Suggests console commands while a command is typed: a small window above the input lists the
 * commands whose names contain the typed word, with their usage. Up and down choose one, Tab
 * completes it. In the game's chat a command starts with the command prefix; in the console
 * every line is a command.
 */
public class SuggestionPopup {
	private static final int MAX_SHOWN = 8;

	private final VoteCommandRegistry registry;
	private final EditableTextField field;
	private final FocusableWindow window;
	private final WidgetContainer panel;
	private final TextLabel list;
	private Command3[] matches = new Command3[0];
	private int selected;
	private boolean requirePrefix = true;
	private int width = 512;
	private int bottom;

	public SuggestionPopup(VoteCommandRegistry registry, EditableTextField field) {
		this.registry = registry;
		this.field = field;
		window = new FocusableWindow(null);
		window.setZOrder(21474807);
		window.setPropagating(false);
		panel = window.createRect(0, 0);
		list = panel.addLabel("", Layout.getRenderer(), Layout.getErrorColor(), 0, 0);
		list.setSelectable(false);
		list.setPropagating(false);
		window.setVisible(false);
	}

	/**
	 * The text in the input changed: the suggestions follow it.
	 */
	public void handleText(String text) {
		String word = commandWord(text);
		if (word == null) {
			hidePanes();
			return;
		}
		matches = registry.matchCommands(word);
		selected = 0;
		if (matches.length == 0) {
			hidePanes();
			return;
		}
		show();
	}

	/**
	 * The typed command name, or null when the text is not a command being named (no prefix in
	 * the chat, or the name is already followed by arguments).
	 */
	private String commandWord(String text) {
		if (text == null)
			return null;
		if (requirePrefix) {
			if (!CommandStrings.isCommand(text))
				return null;
			text = CommandStrings.stripPrefix(text);
		}
		if (text.length() == 0 || text.indexOf(' ') >= 0)
			return null;
		return text;
	}

	/**
	 * A key in the input while suggestions show: up and down choose, Tab completes. Returns the
	 * new text for the input, or null to leave it.
	 */
	public String handleKey(KeyEventInfo event) {
		if (!window.isVisible() || !event.isPressed() || matches.length == 0)
			return null;
		int shown = Math.min(matches.length, MAX_SHOWN);
		if (event.getKeyCode() == 200) {
			selected = (selected + 1) % shown;
			event.consume();
			show();
		} else if (event.getKeyCode() == 208) {
			selected = (selected + shown - 1) % shown;
			event.consume();
			show();
		} else if (event.getKeyCode() == 15) {
			event.consume();
			String text = (requirePrefix ? CommandStrings.PREFIX : "") + matches[selected].getName() + " ";
			hidePanes();
			return text;
		}
		return null;
	}

	/**
	 * Lists the matches, the chosen one highlighted, the first at the bottom next to the input.
	 */
	private void show() {
		int shown = Math.min(matches.length, MAX_SHOWN);
		StringBuilder text = new StringBuilder();
		for (int i = shown - 1; i >= 0; i--) {
			Color2 color = i == selected ? Color2.YELLOW : Color2.WHITE;
			text.append(MarkupParser.colorCode(color)).append(matches[i].getName());
			if (matches[i].getUsage() != null) {
				text.append(MarkupParser.colorCode(Color2.LIGHT_GRAY)).append(" ").append(matches[i].getUsage());
			}
			if (i > 0)
				text.append("\n");
		}
		list.setText(text.toString());
		list.setSize(width, 1);
		list.applySize(list.getPreferredSize());
		panel.applySize(list.getSize());
		window.applySize(window.getPreferredSize());
		window.setLocation(0, bottom);
		window.setVisible(true);
	}

	/**
	 * After a line was sent: the suggestions go.
	 */
	public void clearFocus() {
		matches = new Command3[0];
		hidePanes();
	}

	public void hidePanes() {
		window.setVisible(false);
	}

	/**
	 * Looks at the input's text again.
	 */
	public void refresh() {
		handleText(field.getText());
	}

	/**
	 * The game's chat: the window may be as wide as given and sits at the given height.
	 */
	public void setBounds(int width, int y) {
		this.width = width;
		this.bottom = y;
	}

	/**
	 * The console: every line is a command.
	 */
	public void layout(int width, int y) {
		this.requirePrefix = false;
		setBounds(width, y);
	}

	public boolean ownsWindow(FocusableWindow w) {
		return w == window;
	}
}
