package unnamed;

/**
 * Receives the server-list service's answers to a registered game server (MessageDispatcher2).
 */
public interface MessageListener
{
    /**
     * GAME_SERVER_HELLO_RESPONSE: not displayed means accepted, with the server's public address
     * as the owner.
     */
    void onServerHello(ConnectionState response);

    /**
     * GAME_SERVER_KEEP_LOGGEDIN_RESPONSE: enabled means the registration was lost.
     */
    void onKeepLoggedInResponse(SettingEntry response);
}
