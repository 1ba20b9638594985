package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A bitmap font: one texture holding every glyph and, per character, the glyph's place in the
 * texture and its metrics. Text is drawn with GL quads in the current color.
 * <p>
 * Positions: by default (x, y) is the lower left corner of the text box, whose height is
 * getHeight(). The alignment flags move that anchor: 1 centre horizontally, 8 right edge, 2 centre
 * vertically, 16 top edge, 32 bottom edge (the default), 64 baseline, 4 left edge (the default).
 */
public class Font2 {

	/** A font without glyphs: it measures everything as empty and draws nothing. */
	public static final Font2 EMPTY = new Font2(null, new HashMap());

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final SpriteImage image;
	private final Map glyphs;
	/** Height of the tallest glyph above the baseline. */
	private int ascent;
	/** Depth of the deepest glyph below the baseline. */
	private int descent;

	public Font2(SpriteImage image, Map glyphs) {
		this.image = image;
		this.glyphs = glyphs;
		for (Iterator i = glyphs.values().iterator(); i.hasNext();) {
			GlyphMetrics g = (GlyphMetrics) i.next();
			ascent = Math.max(ascent, g.getOffsetY() + g.getHeight());
			descent = Math.max(descent, -g.getOffsetY());
		}
	}

	/** Height of a line of text (ascent plus descent). */
	public int getHeight() {
		return ascent + descent;
	}

	/** Distance between the baselines of two lines. */
	public int getLineHeight() {
		return getHeight() + 2;
	}

	public GlyphMetrics getGlyph(char c) {
		return (GlyphMetrics) glyphs.get(Character.valueOf(c));
	}

	/** Whether every character of the text has a glyph. */
	public boolean canDisplay(CharSequence text) {
		for (int i = 0; i < text.length(); i++) {
			if (getGlyph(text.charAt(i)) == null)
				return false;
		}
		return true;
	}

	/** How many characters of the text are shown; all of them for a normal font. */
	public int getMaxLength(CharSequence text) {
		return text.length();
	}

	private int shownLength(CharSequence text) {
		return Math.min(text.length(), getMaxLength(text));
	}

	/** Width of the text in pixels: the sum of the advances. Unknown characters take none. */
	public int measureWidth(CharSequence text) {
		int width = 0;
		int n = shownLength(text);
		for (int i = 0; i < n; i++) {
			GlyphMetrics g = getGlyph(text.charAt(i));
			if (g != null)
				width += g.getAdvance();
		}
		return width;
	}

	public int getWidth(CharSequence text) {
		return measureWidth(text);
	}

	public int getStringWidth(String text) {
		return measureWidth(text);
	}

	public int measure(CharSequence text) {
		return measureWidth(text);
	}

	public Texture2 getTexture() {
		return image == null ? null : image.getTextures()[0];
	}

	// ---------------------------------------------------------------- drawing

	/**
	 * Draws text with its lower left corner at (x, y).
	 */
	public void drawText(CharSequence text, int x, int y) {
		draw(text, x, y, 0);
	}

	public void drawText(CharSequence text, int x, int y, int alignment) {
		draw(text, x, y, alignment);
	}

	public void drawString(CharSequence text, int x, int y) {
		draw(text, x, y, 0);
	}

	public void drawString(CharSequence text, int x, int y, int alignment) {
		draw(text, x, y, alignment);
	}

	public void drawAligned(CharSequence text, int x, int y, int alignment) {
		draw(text, x, y, alignment);
	}

	/**
	 * Draws text anchored at (x, y) by the alignment flags.
	 */
	public void draw(CharSequence text, int x, int y, int alignment) {
		if (image == null || text == null || text.length() == 0)
			return;
		if ((alignment & HCENTER) != 0)
			x -= measureWidth(text) / 2;
		else if ((alignment & RIGHT) != 0)
			x -= measureWidth(text);
		if ((alignment & VCENTER) != 0)
			y -= getHeight() / 2;
		else if ((alignment & TOP) != 0)
			y -= getHeight();
		else if ((alignment & BASELINE) != 0)
			y -= descent;

		Texture2 texture = getTexture();
		double texW = texture.getWidth();
		double texH = texture.getHeight();
		int baseX = image.getOffsetX();
		int baseY = image.getOffsetY();
		int penX = x;
		int baseline = y + descent;
		int n = shownLength(text);

		GlRenderer.beginTextured(7, texture);
		for (int i = 0; i < n; i++) {
			GlyphMetrics g = getGlyph(text.charAt(i));
			if (g == null)
				continue;
			if (g.getWidth() > 0 && g.getHeight() > 0) {
				double u0 = (baseX + g.getX()) / texW;
				double v0 = (baseY + g.getY()) / texH;
				double u1 = (baseX + g.getX() + g.getWidth()) / texW;
				double v1 = (baseY + g.getY() + g.getHeight()) / texH;
				int left = penX + g.getOffsetX();
				int bottom = baseline + g.getOffsetY();
				int right = left + g.getWidth();
				int top = bottom + g.getHeight();
				GlRenderer.texCoordDouble(u0, v0);
				GlRenderer.vertexInt(left, bottom);
				GlRenderer.texCoordDouble(u1, v0);
				GlRenderer.vertexInt(right, bottom);
				GlRenderer.texCoordDouble(u1, v1);
				GlRenderer.vertexInt(right, top);
				GlRenderer.texCoordDouble(u0, v1);
				GlRenderer.vertexInt(left, top);
			}
			penX += g.getAdvance();
		}
		GlRenderer.end();
	}

	/**
	 * Frees the font's texture.
	 */
	public void dispose() {
		if (image != null && image.getTextures() != null) {
			Texture2[] textures = image.getTextures();
			for (int i = 0; i < textures.length; i++)
				textures[i].delete();
		}
	}
}
