package unnamed;

/**
 * The account-service client could not be set up or reached.
 */
public class ServerException extends RuntimeException
{
    public ServerException(String message)
    {
        super(message);
    }

    public ServerException(String message, Exception cause)
    {
        super(message, cause);
    }
}
