package unnamed;

import java.io.IOException;
import java.net.MulticastSocket;
import java.net.SocketException;

class ReusableMulticastSocket extends MulticastSocket
{
    final MulticastLink owner;

    ReusableMulticastSocket(MulticastLink link, int port)
    throws IOException
    {
        // The MulticastSocket constructor calls setReuseAddress before binding. The override below
        // therefore already runs here, before owner is set.
        super(port);
        owner = link;
    }

    // Address reuse is always turned off, whatever is requested
    @Override
    public synchronized void setReuseAddress(boolean reuse)
    throws SocketException
    {
        super.setReuseAddress(false);
    }
}
