package unnamed;

/**
 * How BitmapFontGenerator renders glyphs: antialiased, with a drop shadow, or outlined.
 */
public enum AntialiasHint
{
	ANTIALIAS,
	DROP_SHADOW,
	OUTLINE
}
