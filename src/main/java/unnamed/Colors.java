package unnamed;

/**
 * Defines application-wide colors.
 */
public class Colors {
   public static final Color2 HEADER_COLOR = Color2.ORANGE;
   public static final Color2 LABEL_COLOR = Color2.RED;
   public static final Color2 BUTTON_COLOR = Color2.GREEN;
   public static final Color2 BACKGROUND_COLOR = Color2.BLUE;
   /**
    * These colors are built from packed int values, as the Color2(int) constructor reads them.
    */
   public static final Color2 DARK_GRAY = new Color2(-4080972);
   public static final Color2 DARK_BLUE = new Color2(-15646323);
   public static final Color2 HIGHLIGHT = new Color2(-24823);
}
