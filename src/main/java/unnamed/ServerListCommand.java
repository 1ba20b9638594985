/*
 * Handles the serverList command. It takes the main menu session, deactivates the menu, then
 * places its viewport to the right of the join button across the rest of a 1024x768 screen and
 * refreshes it. Without a menu the sender gets a notice instead.
 */
package unnamed;

/**
 * Opens the list of servers to join.
 */
public class ServerListCommand extends Command3
{
    private AltitudeGame game;

    public ServerListCommand(AltitudeGame game)
    {
        super("serverList");
        this.game = game;
    }

    @Override
    protected void run(ColorLabel sender, String... args)
    {
        MainMenuScreen menu = game.getGameState().getSession();
        if (menu == null)
        {
            sender.setLabel(sender.getSecondaryColorName() + "The server list is not available.");
            return;
        }
        menu.deactivate();
        menu.viewport.setActive(true);
        // Worked example: a join button 200 wide puts the viewport at x 200 with a width of 1024 -
        // 200 = 824, so the two together fill the screen width.
        menu.viewport.setPosition(menu.joinButton.getWidth(), 0);
        menu.viewport.setDimensions(1024 - menu.joinButton.getWidth(), 768);
        menu.viewport.refresh();
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Opens the server list";
    }
}
