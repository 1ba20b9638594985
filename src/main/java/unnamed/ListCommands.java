package unnamed;

import java.util.List;

/**
 * Lists all available commands to the player, each followed by a short
 * description.
 */
public class ListCommands extends Command3
{
    private List commands;

    /**
     * Creates a command that outputs the list of commands provided as argument.
     * They are shown as command name followed by a short description.
     */
    public ListCommands(List commands)
    {
        super("help");
        this.commands = commands;
    }

    @Override
    protected void run(ColorLabel ci, String... args)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < commands.size(); i++)
        {
            Command3 command = (Command3) commands.get(i);
            String desc = command.getDescription();
            // A command without a description lists its usage instead, asked for with a null
            // argument.
            if (desc == null)
            {
                desc = command.getUsage(null);
            }
            Formatter formatter = Layout.getFormatter();
            // Each line is the sender prefix, the formatted name, a yellow colour code, three
            // spaces, then the formatted description.
            text.append(ci.getPrimaryColorName()).append(formatter.format(command.getName()))
                .append(MarkupParser.colorCode(Color2.YELLOW)).append("   ")
                .append(formatter.format(desc))
                .append("\n");
        }
        // Sent as one message. An empty command list sends an empty string.
        ci.setLabel(text.toString());
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        // Null makes this command show its usage when it lists itself.
        return null;
    }
}
