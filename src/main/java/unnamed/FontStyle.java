package unnamed;

import java.awt.Font;

/**
 * Style of a generated font, with the matching java.awt.Font style.
 */
public enum FontStyle {
	PLAIN(Font.PLAIN), BOLD(Font.BOLD);

	public final int awtStyle;

	private FontStyle(int awtStyle) {
		this.awtStyle = awtStyle;
	}
}
