package unnamed;

/**
 * Console lines typed into the chat start with a slash; "/say hi" runs the say command.
 */
public class CommandStrings
{
	public static final String PREFIX = "/";

	public static boolean isCommand(String text)
	{
		return text.startsWith(PREFIX);
	}

	public static String stripPrefix(String text)
	{
		return isCommand(text) ? text.substring(PREFIX.length()) : text;
	}

	/** The text that starts the named command in the chat. */
	public static String getCommand(String name)
	{
		return PREFIX + name;
	}
}
