package unnamed;

/**
 * Receives the answer to a game-key registration (VaporClient.registerKey).
 */
public interface RegisterKeyListener
{
    public void onRegisterResult(AuthStatus status);

    public void onRegisterError(ValueHolder error);
}
