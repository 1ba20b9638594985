/*
 * Layer that keeps the ServerConnection3 it was built with and returns it from getGame; its key
 * and mouse handlers do nothing.
 */
package unnamed;

/**
 * This is a type of layer that gets a ServerConnection3.
 */
public class ScreenWidget extends AbstractLayer implements ChangeListener2
{
	private ServerConnection3 connection;

	/**
	 * Defaults the layer size to 1024 by 768.
	 */
	public ScreenWidget(ServerConnection3 connection)
	{
		this(connection, 1024, 768);
	}

	public ScreenWidget(ServerConnection3 connection, int width, int height)
	{
		super(width, height);
		this.connection = connection;
	}
	
	public ServerConnection3 getGame()
	{
		return connection;
	}
	
	public void onEvent(KeyEventInfo e){}
	public void handleMessage(MouseInputEvent event){}
}
