/*
 * Singleton holding the network port, 27272 by default, that notifies its registered listeners
 * when setPort changes the value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkPortConfig
{
	private static final NetworkPortConfig instance;
	private final List listeners = new ArrayList();
	int port = 27272;

	static
	{
		instance = new NetworkPortConfig();
	}

	protected NetworkPortConfig()
	{
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("<");
		buf.append("port=`").append(port).append("'");
		buf.append(">");

		return buf.toString();
	}

	public void addListener(PortListener l)
	{
		// Removing first means a listener added twice is held only once.
		removeListener(l);
		listeners.add(l);
	}

	public void removeListener(PortListener l)
	{
		listeners.remove(l);
	}

	public static NetworkPortConfig getInstance()
	{
		return instance;
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		// Setting the current value notifies no one.
		if (port == this.port)
		{
			return;
		}
		this.port = port;

		for (Iterator itr = listeners.iterator(); itr.hasNext();)
		{
			PortListener l = (PortListener) itr.next();

			l.onPortChanged(port);
		}
	}

	public void copyFrom(NetworkPortConfig other)
	{
		setPort(other.port);
	}

	public static final ConfigSerializer2 SERIALIZER = new PortOption();

	public void reset()
	{
		// Copies from a fresh instance, so listeners hear of the return to 27272 only if the port
		// was different.
		copyFrom(new NetworkPortConfig());
	}
}
