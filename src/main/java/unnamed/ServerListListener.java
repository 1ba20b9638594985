package unnamed;

/**
 * Told what the server-list service answers (ServerListHandler).
 */
public interface ServerListListener
{
    /**
     * A list of servers arrived.
     */
    void onAck(ServerListResponse response);

    /**
     * This side registered a game server in the list.
     */
    void onSent(LoadRequest request);

    /**
     * The answer to that registration: not active means accepted, with the id for the hello.
     */
    void onNewGameResponse(PlayerInfo response);
}
