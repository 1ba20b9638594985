package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Sends packets on the caller's thread, straight onto the link.
 */
public class PacketHandler4 implements Flusher
{
    private final MulticastLink link;

    public PacketHandler4(MulticastLink link)
    {
        this.link = link;
    }

    public void send(Payload packet)
    {
        link.send(packet.getKind(), packet.getData());
    }

    public void sendAll(List packets)
    {
        for (Iterator i = packets.iterator(); i.hasNext();)
        {
            send((Payload) i.next());
        }
    }

    /**
     * Holds no thread or buffer; the link itself is closed by its owner.
     */
    public void close()
    {
    }
}
