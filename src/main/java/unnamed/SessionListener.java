package unnamed;

/**
 * Asked to have a joining player validated by the account service.
 */
public interface SessionListener
{
    void onPing(SessionClient client);
}
