package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Marked-up text for labels and chat. Markup:
 * <ul>
 * <li>{@code ^AARRGGBB} (8 hex digits) switches the color of the text that follows;</li>
 * <li>{@code &url&text&} is a link showing text (an empty url leaves the click to the listener);</li>
 * <li>a line feed breaks the line;</li>
 * <li>{@code ^^} and {@code &&} stand for a plain ^ and &amp;.</li>
 * </ul>
 * A parser remembers the current color between parse calls, so text appended in pieces keeps
 * the color set by an earlier piece.
 */
public class MarkupParser {
	private static final char COLOR = '^';
	private static final char LINK = '&';

	private Color2 color;

	/** The code that switches to the given color. */
	public static String colorCode(Color2 color) {
		String hex = Integer.toHexString(color.toArgb());
		StringBuilder sb = new StringBuilder(9).append(COLOR);
		for (int i = hex.length(); i < 8; i++)
			sb.append('0');
		return sb.append(hex).toString();
	}

	public static String colorTag(Color2 color) {
		return colorCode(color);
	}

	/**
	 * A link showing text; url may be null when the link's listener decides what a click does.
	 * Such a link carries its text as its url: an empty url would read as an escaped '&'.
	 */
	public static String anchor(String text, String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(LINK).append(escapeLink(url == null ? text : url)).append(LINK);
		sb.append(escapeLink(text)).append(LINK);
		return sb.toString();
	}

	private static String escapeLink(String s) {
		StringBuilder sb = new StringBuilder(s);
		escape(sb);
		return sb.toString();
	}

	/**
	 * Makes text literal by doubling the markup characters, in place.
	 */
	public static StringBuilder escape(StringBuilder text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == COLOR || c == LINK) {
				text.insert(i, c);
				i++;
			}
		}
		return text;
	}

	public static String escape(String text) {
		return escape(new StringBuilder(text)).toString();
	}

	/**
	 * Removes the markup, leaving the text as shown.
	 */
	public static String strip(String text) {
		StringBuilder out = new StringBuilder();
		List parts = new MarkupParser().parse(text, Font2.EMPTY, null);
		for (int i = 0; i < parts.size(); i++) {
			Object p = parts.get(i);
			if (p instanceof TextFragment)
				out.append(((TextFragment) p).getText());
			else if (p instanceof LinkElement)
				out.append(((LinkElement) p).getText());
			else if (p instanceof TextLineBox)
				out.append('\n');
		}
		return out.toString();
	}

	/**
	 * Splits marked-up text into parts: words (TextFragment, or TextSegment once a color is set),
	 * spaces (Spacer), links (LinkElement) and line breaks (TextLineBox), all measured.
	 */
	public List parse(String text, Font2 font, Callback2 linkListener) {
		List parts = new ArrayList();
		StringBuilder run = new StringBuilder();
		boolean spaces = false;
		int n = text.length();
		for (int i = 0; i < n; i++) {
			char c = text.charAt(i);
			if (c == COLOR && i + 1 < n && text.charAt(i + 1) == COLOR) {
				spaces = flushIfSpaces(parts, run, font, spaces, false);
				run.append(COLOR);
				i++;
			} else if (c == COLOR && i + 8 < n && isHex(text, i + 1, i + 9)) {
				flush(parts, run, font, spaces);
				spaces = false;
				color = new Color2((int) Long.parseLong(text.substring(i + 1, i + 9), 16));
				i += 8;
			} else if (c == LINK && i + 1 < n && text.charAt(i + 1) == LINK) {
				spaces = flushIfSpaces(parts, run, font, spaces, false);
				run.append(LINK);
				i++;
			} else if (c == LINK) {
				flush(parts, run, font, spaces);
				spaces = false;
				LinkElement link = new LinkElement(font, linkListener);
				i = readLinkPart(text, i + 1, link, true);
				i = readLinkPart(text, i + 1, link, false);
				link.update();
				parts.add(link);
			} else if (c == '\n') {
				flush(parts, run, font, spaces);
				spaces = false;
				TextLineBox br = new TextLineBox(font);
				br.update();
				parts.add(br);
			} else if (c == ' ' || c == '\t') {
				spaces = flushIfSpaces(parts, run, font, spaces, true);
				run.append(c);
			} else if (c != '\r') {
				spaces = flushIfSpaces(parts, run, font, spaces, false);
				run.append(c);
			}
		}
		flush(parts, run, font, spaces);
		return parts;
	}

	/**
	 * Reads link characters up to the next single '&', returning the index of that '&' (or the
	 * end of the text).
	 */
	private int readLinkPart(String text, int i, LinkElement link, boolean url) {
		int n = text.length();
		for (; i < n; i++) {
			char c = text.charAt(i);
			if (c == LINK) {
				if (i + 1 < n && text.charAt(i + 1) == LINK) {
					i++;
				} else {
					return i;
				}
			}
			if (url)
				link.appendUrl(c);
			else
				link.appendText(c);
		}
		return n;
	}

	/** Flushes the run when it changes between spaces and other characters. */
	private boolean flushIfSpaces(List parts, StringBuilder run, Font2 font, boolean spaces, boolean nowSpaces) {
		if (run.length() > 0 && spaces != nowSpaces)
			flush(parts, run, font, spaces);
		return nowSpaces;
	}

	private void flush(List parts, StringBuilder run, Font2 font, boolean spaces) {
		if (run.length() == 0)
			return;
		String s = run.toString();
		run.setLength(0);
		if (spaces)
			parts.add(new Spacer(s, font));
		else if (color == null)
			parts.add(new TextFragment(s, font));
		else
			parts.add(new TextSegment(s, font, new Color2(color)));
	}

	private static boolean isHex(String s, int from, int to) {
		for (int i = from; i < to; i++) {
			if (Character.digit(s.charAt(i), 16) < 0)
				return false;
		}
		return true;
	}
}
