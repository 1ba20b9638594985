package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-line text in one font and a default color, with color codes and links (see
 * MarkupParser), word wrap, alignment and an optional limit on the lines shown. Text is kept as
 * entries (one per append), each a SlowMotionGroup of parts, so an entry can be faded on its own.
 * <p>
 * The boolean of setText/append/appendText says whether the text is literal (true: shown as is)
 * or markup (false). The one-argument forms take literal text.
 */
public class TextLabel extends Widget {

	private Font2 font;
	private Color2 color;
	private Alignment alignment = Alignment.LEFT;
	private boolean wordWrap = true;
	/** -1: wrap at the label's width; 0: never wrap; more: wrap at this width. */
	private int wrapWidth = -1;
	private boolean autoSize = true;
	private int maxLines;
	private int opacity = 100;
	private boolean editable;
	private Callback2 linkHandler;

	/** Entries: the groups of parts and the markup each came from (null when added as a group). */
	private List entries = new ArrayList();
	private List markups = new ArrayList();
	private StringBuilder plainText = new StringBuilder();
	private MarkupParser parser;

	private List lines = new ArrayList();
	private int linesWrap = -2;
	private boolean linesValid;
	private int linesWidth;

	private final Color2 drawColor = new Color2();

	public TextLabel(String text, Font2 font, Color2 color) {
		this.font = font;
		this.color = new Color2(color);
		setText(text);
	}

	// ---------------------------------------------------------------- text

	public void setText(String text) {
		setText(text, true);
	}

	/**
	 * Replaces the text; literal text is shown as is, otherwise it is parsed as markup.
	 */
	public void setText(String text, boolean literal) {
		entries.clear();
		markups.clear();
		plainText.setLength(0);
		parser = null;
		if (text != null && text.length() > 0)
			addText(text, literal, true);
		else
			contentChanged();
	}

	public void setLabel(String text, boolean literal) {
		setText(text, literal);
	}

	public void showMessage(String text) {
		setText(text);
	}

	public void setCaption(String text) {
		setText(text);
	}

	public String getText() {
		return plainText.toString();
	}

	public String getCaption() {
		return getText();
	}

	public void append(String text) {
		addText(text, true, true);
	}

	public void append(String text, boolean literal) {
		addText(text, literal, true);
	}

	public void appendText(String text) {
		addText(text, true, true);
	}

	public void appendText(String text, boolean literal) {
		addText(text, literal, true);
	}

	public void appendLine(String text) {
		addText(text, true, true);
		addText("\n", false, true);
	}

	/**
	 * Appends text as a new entry and returns its group. With track set, the group follows the
	 * colored parts so its setTimeScale fades them.
	 */
	public SlowMotionGroup addText(String text, boolean literal, boolean track) {
		String markup = literal ? MarkupParser.escape(text) : text;
		SlowMotionGroup group = parseEntry(markup);
		if (track)
			group.update();
		entries.add(group);
		markups.add(markup);
		plainText.append(MarkupParser.strip(markup));
		contentChanged();
		return group;
	}

	public SlowMotionGroup addFadingText(String text, boolean literal, boolean track) {
		return addText(text, literal, track);
	}

	/**
	 * Adds a group made by another label (the parts are shared).
	 */
	public void addEntry(SlowMotionGroup group) {
		entries.add(group);
		markups.add(null);
		for (int i = 0; i < group.getItems().size(); i++) {
			Object p = group.getItems().get(i);
			if (p instanceof TextFragment)
				plainText.append(((TextFragment) p).getText());
			else if (p instanceof LinkElement)
				plainText.append(((LinkElement) p).getText());
			else if (p instanceof TextLineBox)
				plainText.append('\n');
		}
		contentChanged();
	}

	private SlowMotionGroup parseEntry(String markup) {
		if (parser == null) {
			parser = new MarkupParser();
			parser.parse(MarkupParser.colorCode(color), font, linkHandler);
		}
		return new SlowMotionGroup(parser.parse(markup, font, linkHandler));
	}

	/**
	 * Parses all text again, after the font or default color changed.
	 */
	private void reparse() {
		parser = null;
		for (int i = 0; i < entries.size(); i++) {
			String markup = (String) markups.get(i);
			if (markup != null) {
				SlowMotionGroup group = parseEntry(markup);
				group.update();
				entries.set(i, group);
			}
		}
		contentChanged();
	}

	private void contentChanged() {
		linesValid = false;
		notifyTextChanged();
		if (autoSize) {
			Dimension d = getPreferredSize();
			if (wordWrap && size.width > 0)
				setSize(size.width, d.height);
			else
				setSize(d.width, d.height);
		}
	}

	// ---------------------------------------------------------------- style

	public Font2 getFont() {
		return font;
	}

	public void setFont(Font2 font) {
		this.font = font;
		reparse();
	}

	public Color2 getColor() {
		return color;
	}

	public Color2 getTextColor() {
		return color;
	}

	public void setColor(Color2 color) {
		this.color = new Color2(color);
		reparse();
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void setWordWrap(boolean wrap) {
		this.wordWrap = wrap;
		linesValid = false;
	}

	public void setWrapping(boolean wrap) {
		setWordWrap(wrap);
	}

	/**
	 * Wraps at the given width (0 turns wrapping off); the height is not used.
	 */
	public void setWrapSize(int width, int height) {
		this.wrapWidth = width;
		linesValid = false;
	}

	/**
	 * The room the label is given: its size. Its preferred size still follows its text, so the
	 * room can grow with it.
	 */
	public void setAvailableSize(Dimension size) {
		setSize(size.width, size.height);
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	/**
	 * Shows only the last n lines (0 for all).
	 */
	public void setMaxLines(int n) {
		this.maxLines = n;
	}

	/**
	 * Opacity in percent.
	 */
	public void setOpacity(int percent) {
		this.opacity = Math.max(0, Math.min(100, percent));
	}

	public void setSelectable(boolean selectable) {
		setPropagating(selectable);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setLinkHandler(Callback2 handler) {
		this.linkHandler = handler;
		reparse();
	}

	public void setListener(Callback2 handler) {
		setLinkHandler(handler);
	}

	// ---------------------------------------------------------------- lines

	/** Scroll step: one line. */
	public int getGridWidth() {
		return font.getLineHeight();
	}

	private int currentWrap() {
		if (wrapWidth >= 0)
			return wrapWidth;
		if (!wordWrap || size.width <= 0)
			return 0;
		Insets in = getInsets();
		return Math.max(1, size.width - in.left - in.right);
	}

	/**
	 * The wrapped lines, as CompositeParts holding the parts of each line.
	 */
	public List getLines() {
		updateLines();
		return lines;
	}

	private void updateLines() {
		int wrap = currentWrap();
		if (linesValid && wrap == linesWrap)
			return;
		linesWrap = wrap;
		linesValid = true;
		lines = new ArrayList();
		linesWidth = 0;
		CompositePart line = new CompositePart();
		int lineWidth = 0;
		boolean wrapped = false;
		for (int e = 0; e < entries.size(); e++) {
			List items = ((SlowMotionGroup) entries.get(e)).getItems();
			for (int p = 0; p < items.size(); p++) {
				ObjectGroup part = (ObjectGroup) items.get(p);
				if (part instanceof TextLineBox) {
					line.addChild(part);
					finishLine(line);
					line = new CompositePart();
					lineWidth = 0;
					wrapped = false;
					continue;
				}
				List pieces = wrap > 0 ? part.getChildren(wrap) : java.util.Collections.singletonList(part);
				for (int k = 0; k < pieces.size(); k++) {
					ObjectGroup piece = (ObjectGroup) pieces.get(k);
					int w = piece.getWidth();
					if (wrap > 0 && lineWidth > 0 && lineWidth + w > wrap && !(piece instanceof Spacer)) {
						// the space before the break is not part of the line (its width, alignment)
						List kids = line.getChildren();
						if (kids.get(kids.size() - 1) instanceof Spacer)
							kids.remove(kids.size() - 1);
						finishLine(line);
						line = new CompositePart();
						lineWidth = 0;
						wrapped = true;
					}
					if (lineWidth == 0 && wrapped && piece instanceof Spacer)
						continue;
					line.addChild(piece);
					lineWidth += w;
				}
			}
		}
		if (!line.getChildren().isEmpty())
			finishLine(line);
	}

	private void finishLine(CompositePart line) {
		line.layout();
		lines.add(line);
		linesWidth = Math.max(linesWidth, line.getWidth());
	}

	private int visibleLineCount() {
		int n = lines.size();
		if (maxLines > 0 && n > maxLines)
			n = maxLines;
		return n;
	}

	public void layout() {
		updateLines();
		Insets in = getInsets();
		int n = Math.max(1, visibleLineCount());
		int width = linesWidth + in.left + in.right;
		// A wrapping text area in a scroll view keeps the width it wraps at: ChatWindow sizes its
		// log to the view's width, then to its preferred size, before any line is in it.
		if (wordWrap && wrapWidth < 0 && size.width > 0 && getMaxSize().width < Integer.MAX_VALUE)
			width = Math.max(width, Math.min(size.width, getMaxSize().width));
		preferredSize.setSize(width, n * font.getLineHeight() + in.top + in.bottom);
	}

	public void setSize(int width, int height) {
		if (width != size.width)
			linesValid = false;
		super.setSize(width, height);
	}

	// ---------------------------------------------------------------- drawing and links

	protected void draw(float lag) {
		updateLines();
		Insets in = getInsets();
		int areaWidth = size.width - in.left - in.right;
		int top = size.height - in.top - in.bottom;
		int lineHeight = font.getLineHeight();
		int first = lines.size() - visibleLineCount();

		drawColor.copyFrom(color);
		if (opacity < 100)
			GlRenderer.setColorOverride(new Color2(1, 1, 1, opacity / 100f));
		try {
			for (int i = first; i < lines.size(); i++) {
				CompositePart line = (CompositePart) lines.get(i);
				int y = top - (i - first + 1) * lineHeight + (lineHeight - font.getHeight());
				GlRenderer.setColor(drawColor);
				line.render(lag, lineX(line, areaWidth), y, areaWidth, lineHeight);
			}
		} finally {
			if (opacity < 100)
				GlRenderer.setColorOverride(null);
		}
	}

	private int lineX(CompositePart line, int areaWidth) {
		if (alignment == Alignment.CENTER)
			return (areaWidth - line.getWidth()) / 2;
		if (alignment == Alignment.RIGHT)
			return areaWidth - line.getWidth();
		return 0;
	}

	/**
	 * Passes the mouse to the line under the pointer, so its links see clicks.
	 */
	public void handleMouseEvent(MouseInputEvent event) {
		super.handleMouseEvent(event);
		if (event.isConsumed() || lines.isEmpty())
			return;
		Insets in = getInsets();
		int areaWidth = size.width - in.left - in.right;
		int top = size.height - in.top - in.bottom;
		int lineHeight = font.getLineHeight();
		int first = lines.size() - visibleLineCount();
		int x = mouseX - in.left;
		int y = mouseY - in.bottom;
		for (int i = first; i < lines.size() && !event.isConsumed(); i++) {
			CompositePart line = (CompositePart) lines.get(i);
			int bottom = top - (i - first + 1) * lineHeight;
			if (y >= bottom && y < bottom + lineHeight)
				line.handleInput(event.withOffset(x - lineX(line, areaWidth), y - bottom));
			else if (!event.isKeyHeld(0))
				line.resetAll();
		}
	}

	public String toString() {
		return "TextLabel[" + plainText + "]";
	}
}
