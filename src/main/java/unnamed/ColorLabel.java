/*
 * Abstract label with a white primary color and a secondary color that defaults to the chat text
 * color, each exposed as a markup color code.
 */
package unnamed;

public abstract class ColorLabel {
    private Color2 primaryColor = Color2.WHITE;
    private Color2 secondaryColor = ChatWindow.TEXT_COLOR;

    public abstract void setLabel(String text);

    public String getPrimaryColorName() {
        return MarkupParser.colorCode(this.primaryColor);
    }

    public Color2 getSecondaryColor() {
        return this.secondaryColor;
    }

    public String getSecondaryColorName() {
        return MarkupParser.colorCode(this.secondaryColor);
    }
}
