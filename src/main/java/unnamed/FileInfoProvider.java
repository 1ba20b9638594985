/*
 * Builds the server info record, counting bots out of both player figures and clamping the count
 * to 0–255.
 */
package unnamed;

public class FileInfoProvider implements InfoProvider
{
	private final GameServer2 context;

	public FileInfoProvider(GameServer2 context)
	{
		this.context = context;
	}

	public LoadRequest provide()
	{
		LoadRequest i = new LoadRequest();
		i.setVersion(1);
		int players = context.getPlayerHandler().getPlayers()
				.size();
		int maxPlayers = context.getConfig().getMaxPlayers();
		int bots = context.getSpawner().getBotCount();
		i.setPlayerCount(MathUtil.clamp(players - bots, 0, 255));
		i.setMaxPlayers(maxPlayers - bots);
		i.setServerName(context.getConfig().getServerName());
		String name = context.getPlayerHandler().getPath();
		// Keeps text after the last slash; with no slash lastIndexOf gives -1, so the whole path
		// is kept.
		i.setMapName(name.substring(name.lastIndexOf('/') + 1));
		return i;
	}
}
