package unnamed;

/**
 * A callback interface whose one method takes a HostAddress to handle.
 */
public abstract interface ConnectionHandler
{

	abstract void handle(HostAddress address);
}
