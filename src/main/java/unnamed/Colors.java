package unnamed;

/**
 * Defines application-wide colors.
 */
public class Colors {
   public static final ColorRgba HEADER_COLOR = ColorRgba.ORANGE;
   public static final ColorRgba LABEL_COLOR = ColorRgba.RED;
   public static final ColorRgba BUTTON_COLOR = ColorRgba.GREEN;
   public static final ColorRgba BACKGROUND_COLOR = ColorRgba.BLUE;
   /**
    * These colors are built from packed int values, as the ColorRgba(int) constructor reads them.
    */
   public static final ColorRgba DARK_GRAY = new ColorRgba(-4080972);
   public static final ColorRgba DARK_BLUE = new ColorRgba(-15646323);
   public static final ColorRgba HIGHLIGHT = new ColorRgba(-24823);
}
