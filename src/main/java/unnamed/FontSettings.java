package unnamed;

import java.awt.Color;
import java.util.Set;
import java.util.TreeSet;

/**
 * What BitmapFontGenerator renders: the AWT font (name, size, style), the render mode, the face
 * color (backgroundColor) and the shadow or outline color (textColor), the characters, and the
 * spacing. toCacheKey names the generated font.
 */
public class FontSettings {
	public String fontName;
	public int fontSize;
	public FontStyle fontStyle;
	public AntialiasHint renderMode;
	/** Color of the glyph faces. */
	public Color backgroundColor = Color.WHITE;
	/** Color of the drop shadow or outline. */
	public Color textColor = Color.BLACK;
	/** The characters to render: printable ASCII and Latin-1 (without the soft hyphen). */
	public Set charSet = defaultCharSet();
	/** Packed glyphs get a one pixel gap, so shadows and outlines do not bleed. */
	public boolean shadow;
	/** Monospaced-like stepping: glyphs start at the pen and advance by width plus padding. */
	public boolean antiAlias;
	public int padding = 1;

	public FontSettings(String fontName, int fontSize, FontStyle fontStyle, AntialiasHint renderMode) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.renderMode = renderMode;
		this.shadow = renderMode == AntialiasHint.DROP_SHADOW || renderMode == AntialiasHint.OUTLINE;
	}

	private static Set defaultCharSet() {
		Set set = new TreeSet();
		for (char c = 32; c < 127; c++)
			set.add(Character.valueOf(c));
		for (char c = 161; c <= 255; c++)
			if (c != 173) // the soft hyphen draws nothing
				set.add(Character.valueOf(c));
		return set;
	}

	/**
	 * A file-name-safe key holding every setting, e.g. "BlambotCasual_44_plain_outline_ffffff_000000_1".
	 */
	public String toCacheKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(fontName.replaceAll("[^A-Za-z0-9]", ""));
		sb.append('_').append(fontSize);
		sb.append('_').append(fontStyle.name().toLowerCase());
		sb.append('_').append(renderMode.name().toLowerCase().replace("_", ""));
		sb.append('_').append(Integer.toHexString(backgroundColor.getRGB() & 0xffffff));
		sb.append('_').append(Integer.toHexString(textColor.getRGB() & 0xffffff));
		sb.append('_').append(padding);
		if (antiAlias)
			sb.append("_aa");
		if (!charSet.equals(defaultCharSet()))
			sb.append('_').append(Integer.toHexString(charSet.hashCode()));
		return sb.toString();
	}
}
