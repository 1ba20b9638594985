package unnamed;

/**
 * Prepares user text for display in the UI, for example filtering words and escaping markup.
 */
public interface Formatter
{
   String format(String text);

   /** Like format, but markup in the text keeps its effect. */
   String formatStyled(String text);
}
