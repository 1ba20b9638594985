package unnamed;

/**
 * Takes any text as a password. It is never offered as a completion.
 */
class PasswordArgument extends ChatCommand
{
    private String value;

    public PasswordArgument()
    {
        super("Password", "The server's rcon password");
    }

    @Override
    public boolean canExecute(ColorLabel sender, String arg)
    {
        value = arg;
        return true;
    }

    public String getValue()
    {
        return value;
    }
}
