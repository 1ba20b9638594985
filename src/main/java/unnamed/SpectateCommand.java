/*
 * A "spectate" server command that moves the calling session's player to the spectator team and
 * confirms it in the caller's primary colour.
 */
package unnamed;

/**
 * Moves the caller to the spectators.
 */
public class SpectateCommand extends ServerCommand
{
    public SpectateCommand(AltitudeGame game)
    {
        super("spectate", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        // Without a session there is no player to move, so the command ends without any reply.
        if (session == null)
        {
            return;
        }
        server.getPlayerHandler().setTeam(session, Team.SPECTATOR);
        sender.setLabel(sender.getPrimaryColorName() + "You are now spectating.");
    }

    @Override
    public String getDescription()
    {
        return "Switches you to spectator";
    }
}
