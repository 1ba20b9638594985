package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.net.SocketException;

class ReusableMulticastSocket extends MulticastSocket
{
    final MulticastLink owner;

    ReusableMulticastSocket(MulticastLink link, int port)
    throws IOException
    {
        // The MulticastSocket constructor turns address reuse on without calling the override
        // below, so the socket is made unbound and bound only once reuse is off.
        super((SocketAddress) null);
        owner = link;
        setReuseAddress(false);
        bind(new InetSocketAddress(port));
    }

    // Address reuse is always turned off, whatever is requested
    @Override
    public synchronized void setReuseAddress(boolean reuse)
    throws SocketException
    {
        super.setReuseAddress(false);
    }
}
