package unnamed;

/**
 * Receives the outcome of a background login (VaporClient.login with a callback), on the game
 * loop's thread.
 */
public interface LoginCallback
{
    /**
     * The login reply; on success the UDP login and the session setup have been done too.
     */
    public void onLoginResponse(LoginResult2 result);

    /**
     * The service refused the login with a message, such as for a blocked IP address.
     */
    public void onIpBlock(ValueHolder result);
}
