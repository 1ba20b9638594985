/*
 * Lists the font presets, each with a stored font name string.
 */
package unnamed;

public enum FontPreset {
	Arial_18_plain_dropshadow("Arial_18_plain_dropshadow"), Arial_28_plain("Arial_28_plain_dropshadow"), Arial_36_plain_dropshadow("Arial_36_plain_dropshadow"), Arial_18_plain_outline(
			"Arial_18_plain_outline"), Arial_11_plain_simple("Arial_11_plain_simple"), Arial_15_plain_simple("Arial_15_plain_simple"), Arial_18_plain_simple(
			"Arial_18_plain_simple"), Arial_36_plain_simple("Arial_36_plain_simple"), Arial_63_plain_simple("Arial_63_plain_simple"), Arial_115_plain_simple(
			"Arial_115_plain_simple"), Arial_26_bold_outline("Arial_26_bold_outline"), CourierNew_18_plain_simple(
			"CourierNew_18_plain_simple"), Helvetica_18_bold_outline("Helvetica_18_bold_outline"), Verdana_11_bold_outline(
			"Verdana_11_bold_outline"), Verdana_16_bold_outline("Verdana_16_bold_outline"), BlambotCasual_24_bold_outline(
			"BlambotCasual_24_bold_outline"), BlambotCasual_58_bold_antialias("BlambotCasual_58_bold_antialias"), ;

	/**
	 * The string passed with each constant is what getFontName returns; it is kept apart from the
	 * constant's name().
	 */
	private FontPreset(String fontName) {
		this.fontName = fontName;
	}

	private String fontName;

	public String getFontName() {
		return fontName;
	}
}
