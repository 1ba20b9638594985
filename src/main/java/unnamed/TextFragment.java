package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of text without spaces (a word, or part of one), drawn in the current color.
 */
public class TextFragment extends ObjectGroup {
	protected final Font2 font;
	protected final String text;
	private int width;

	public TextFragment(String text, Font2 font) {
		this.text = text;
		this.font = font;
		computeWidth();
	}

	public String getText() {
		return text;
	}

	public void computeWidth() {
		width = font.getWidth(text);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return font.getHeight();
	}

	public void render(float delta, int x, int y, int width, int height) {
		font.drawString(text, x, y);
	}

	/**
	 * Breaks a run wider than the given width into pieces that fit (at least one character each).
	 */
	public List split(int maxWidth) {
		List pieces = new ArrayList();
		if (maxWidth <= 0 || width <= maxWidth || text.length() <= 1) {
			pieces.add(this);
			return pieces;
		}
		int start = 0;
		while (start < text.length()) {
			int end = start + 1;
			while (end < text.length() && font.getWidth(text.substring(start, end + 1)) <= maxWidth)
				end++;
			pieces.add(copy(text.substring(start, end)));
			start = end;
		}
		return pieces;
	}

	/** A fragment like this one with other text. */
	protected TextFragment copy(String text) {
		return new TextFragment(text, font);
	}

	public String toString() {
		return super.toString() + " text=`" + text + "'";
	}
}
