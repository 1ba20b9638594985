/*
 * A checked exception for a character the generator's font cannot render. The message gives the
 * font name, the character and its numeric code, for example 'é'/233.
 */
package unnamed;

class UnsupportedCharacterException extends Exception {

    final BitmapFontGenerator font;

    public UnsupportedCharacterException(BitmapFontGenerator font, char character) {
        super("Font: " + font.settings.fontName + " does not support character '" + character + "'/" + ((int) character));
        this.font = font;
    }
}
