package unnamed;

/**
 * The content of a notification: marked-up text (see MarkupParser), an optional second line
 * (such as "Click to chat" as a link) and the listener told when the notification is clicked.
 */
public class TextBuffer {
	private final StringBuilder text = new StringBuilder();
	private String secondaryText = "";
	private ResultListener2 style;

	public TextBuffer() {
	}

	public TextBuffer(String text, boolean literal) {
		appendText(text, literal);
	}

	/**
	 * Appends literal text (shown as is) or markup.
	 */
	public void appendText(String s, boolean literal) {
		text.append(literal ? MarkupParser.escape(s) : s);
	}

	public String getText() {
		return text.toString();
	}

	public void setSecondaryText(String s, boolean literal) {
		secondaryText = literal ? MarkupParser.escape(s) : s;
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public void setStyle(ResultListener2 listener) {
		this.style = listener;
	}

	public ResultListener2 getStyle() {
		return style;
	}

	public String toString() {
		return MarkupParser.strip(getText());
	}
}
