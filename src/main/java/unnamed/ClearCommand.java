/*
 * The "clear" console command: it empties the toolbar's chat area, ignores any arguments and
 * reports no state.
 */
package unnamed;

/**
 * Empties the console.
 */
public class ClearCommand extends Command3
{
    private AltitudeGame game;

    public ClearCommand(AltitudeGame game)
    {
        super("clear");
        this.game = game;
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        game.getGameState().getToolbar().chatArea.setText("");
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Clears the console";
    }
}
