/*
 * Console command that quits by calling the game's onExit; it ignores its arguments and reports no
 * state.
 */
package unnamed;

/**
 * Quits the game.
 */
public class ExitCommand extends Command3
{
    private AltitudeGame game;

    public ExitCommand(String name, AltitudeGame game)
    {
        super(name);
        this.game = game;
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        game.onExit();
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Quits the game";
    }
}
