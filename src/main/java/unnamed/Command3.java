package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A console command: a name, the parameters its arguments are checked against, and run(), which
 * does the work once every argument was accepted. Lines are split into words at spaces; a word in
 * double quotes may hold spaces, and a backslash takes the next character as it is.
 */
public abstract class Command3
{
	private final String name;
	private ChatCommand[] parameters = new ChatCommand[0];
	private boolean childrenAllowed;

	public Command3(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * A short description for the help list; null lets the help list show the usage instead.
	 */
	public String getDescription()
	{
		return null;
	}

	/**
	 * The current value the command controls, as text; null when it has none.
	 */
	public String getState()
	{
		return null;
	}

	/**
	 * Extra help added after the parameter list in getUsage(String[]); null when there is none.
	 */
	public String getUsage()
	{
		return null;
	}

	/**
	 * "name <param> <param>" for the parameters that apply to the given words (null: none typed).
	 */
	public String getUsage(String[] tokens)
	{
		StringBuilder usage = new StringBuilder(name);
		ChatCommand[] params = getParameters(tokens);
		for (int i = 0; i < params.length; i++)
			usage.append(" <").append(params[i].getName()).append(">");
		if (getUsage() != null)
			usage.append(" ").append(getUsage());
		return usage.toString();
	}

	protected void setParameters(ChatCommand... parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * The parameters the given words are checked against, in order.
	 */
	public ChatCommand[] getParameters(String[] tokens)
	{
		return parameters;
	}

	/**
	 * Lets the line carry more words than there are parameters (run() gets them all).
	 */
	protected void setChildrenAllowed(boolean allowed)
	{
		this.childrenAllowed = allowed;
	}

	/**
	 * Hands each word to its parameter. A missing word, a word too many or a word a parameter
	 * rejects is reported on the sender, and the result is false.
	 */
	protected boolean validateArgs(ColorLabel sender, String[] args)
	{
		if (args == null)
			args = new String[0];
		ChatCommand[] params = getParameters(args);
		if (args.length < params.length || (args.length > params.length && !childrenAllowed))
		{
			sender.setLabel(sender.getSecondaryColorName() + "Usage: " + getUsage(args));
			return false;
		}
		for (int i = 0; i < params.length; i++)
		{
			if (!params[i].canExecute(sender, args[i]))
				return false;
		}
		return true;
	}

	/**
	 * Checks the arguments and runs the command; output and errors go to the sender.
	 */
	public void execute(ColorLabel sender, String... args)
	{
		if (args == null)
			args = new String[0];
		if (validateArgs(sender, args))
			run(sender, args);
	}

	protected abstract void run(ColorLabel sender, String... args);

	/**
	 * Splits a console line into its command (looked up in the registry; null when unknown or the
	 * line is empty) and the remaining words.
	 */
	public static CommandInfo parseLine(VoteCommandRegistry registry, String line)
	{
		String[] words = splitWords(line);
		CommandInfo info = new CommandInfo();
		if (words.length == 0)
		{
			info.setFlags(words);
			return info;
		}
		info.setCommand(registry.findCommand(words[0]));
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		info.setFlags(args);
		return info;
	}

	private static String[] splitWords(String line)
	{
		List words = new ArrayList();
		StringBuilder word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if (c == '\\' && i + 1 < line.length())
			{
				if (word == null)
					word = new StringBuilder();
				word.append(line.charAt(++i));
			}
			else if (c == '"')
			{
				if (word == null)
					word = new StringBuilder();
				quoted = !quoted;
			}
			else if (c == ' ' && !quoted)
			{
				if (word != null)
					words.add(word.toString());
				word = null;
			}
			else
			{
				if (word == null)
					word = new StringBuilder();
				word.append(c);
			}
		}
		if (word != null)
			words.add(word.toString());
		return (String[]) words.toArray(new String[words.size()]);
	}

	/**
	 * The word as parseLine reads it back: quoted when it is empty or holds spaces, with quotes and
	 * backslashes escaped.
	 */
	public static String escapeArgument(String word)
	{
		StringBuilder escaped = new StringBuilder();
		for (int i = 0; i < word.length(); i++)
		{
			char c = word.charAt(i);
			if (c == '"' || c == '\\')
				escaped.append('\\');
			escaped.append(c);
		}
		if (word.length() == 0 || word.indexOf(' ') >= 0)
			return "\"" + escaped + "\"";
		return escaped.toString();
	}

	/**
	 * The name followed by each argument, escaped, separated by spaces.
	 */
	public static String joinArgumentsWith(String name, String[] args)
	{
		StringBuilder line = new StringBuilder(name);
		if (args != null)
			for (int i = 0; i < args.length; i++)
				line.append(' ').append(escapeArgument(args[i]));
		return line.toString();
	}

	public String toString()
	{
		return name;
	}
}
