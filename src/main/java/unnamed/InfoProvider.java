package unnamed;

/**
 * Describes the local game server when someone asks for its info (ServerInfoRequestHandler).
 */
public interface InfoProvider
{
	public LoadRequest provide();
}
