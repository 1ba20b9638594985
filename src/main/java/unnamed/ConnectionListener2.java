package unnamed;

/**
 * Receives what MessageDispatcher.readAndDispatch reads from the server-list service.
 */
public interface ConnectionListener2
{
    /**
     * The packet ended before a command byte.
     */
    void onOpen(HostAddress host, BitInputStream stream);

    /**
     * SERVER_LIST_ADD_RESPONSE: the answer to a game server's registration.
     */
    void onClose(HostAddress host, BitInputStream stream, PlayerInfo response);

    /**
     * A command this side does not take.
     */
    void onData(HostAddress host, BitInputStream stream, byte commandByte, CommandType command);

    void onError(HostAddress host, BitInputStream stream, CommandType command, Exception error);

    /**
     * SERVER_LIST_RESPONSE: the listed game servers.
     */
    void onMessage(HostAddress host, BitInputStream stream, ServerListResponse response);
}
