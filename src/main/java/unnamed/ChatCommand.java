package unnamed;

/**
 * One parameter of a console command: a name and description for help and completion, a check
 * that accepts or rejects the typed text (reporting why on the sender), and completions.
 */
public abstract class ChatCommand
{
    private String name;
    private String description;

    public ChatCommand(String name, String description)
    {
        this.name = name;
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Extra help appended to a rejection; null when there is none.
     */
    public String getUsage()
    {
        return null;
    }

    /**
     * Values whose label contains the given prefix; null when the parameter offers none.
     */
    public LabeledValue[] complete(String prefix)
    {
        return null;
    }

    /**
     * Accepts and keeps the value for the command to read, or reports the problem on the sender and
     * returns false.
     */
    public abstract boolean canExecute(ColorLabel sender, String arg);

    @Override
    public String toString()
    {
        return name;
    }
}
