package unnamed;

/**
 * Primary color defaults to white and secondary to the chat text color; the name getters return
 * markup color codes.
 */
public abstract class ColorLabel {
    private ColorRgba primaryColor = ColorRgba.WHITE;
    private ColorRgba secondaryColor = ChatWindow.TEXT_COLOR;

    public abstract void setLabel(String text);

    public String getPrimaryColorName() {
        return MarkupParser.colorCode(this.primaryColor);
    }

    public ColorRgba getSecondaryColor() {
        return this.secondaryColor;
    }

    public String getSecondaryColorName() {
        return MarkupParser.colorCode(this.secondaryColor);
    }
}
