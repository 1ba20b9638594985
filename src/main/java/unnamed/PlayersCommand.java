package unnamed;

/**
 * Lists the connected players with their ids and pings.
 */
public class PlayersCommand extends PermissionCommand
{
    private ColorLabel sender;
    private ClientSession session;

    public PlayersCommand(AltitudeGame game)
    {
        super("players", game);
        replacePermission(AccessLevel.ADMINISTRATOR);
        replacePermission(AccessLevel.ANONYMOUS);
    }

    @Override
    protected boolean runCommand(ColorLabel sender, UserInfo user, ClientSession session, String[] args)
    {
        this.sender = sender;
        this.session = session;
        return true;
    }

    @Override
    protected void performAction()
    {
        GameServer2 server = game.getGameConfig().getServer();
        java.util.List players = server.getPlayerHandler().getPlayers();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < players.size(); i++)
        {
            ClientSession player = (ClientSession) players.get(i);
            text.append(sender.getPrimaryColorName()).append(player.getPlayerId()).append("  ")
                    .append(player.getConnection().getNickName()).append("  ping ")
                    .append(Math.round(player.pingTimer.mean())).append("\n");
        }
        sender.setLabel(text.toString());
    }

    @Override
    public String getState()
    {
        return null;
    }

    @Override
    public String getDescription()
    {
        return "Lists the players";
    }
}
