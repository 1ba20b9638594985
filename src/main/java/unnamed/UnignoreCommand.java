package unnamed;

/**
 * Shows the chat of an ignored player again.
 */
public class UnignoreCommand extends IgnoreCommand
{
    public UnignoreCommand(AltitudeGame game)
    {
        super("unignore", game, false);
    }
}
