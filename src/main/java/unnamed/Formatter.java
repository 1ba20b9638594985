package unnamed;

/**
 * Prepares user text for display in the UI, for example filtering words and escaping markup.
 */
public interface Formatter
{
   String format(String text);
}
