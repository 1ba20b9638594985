package unnamed;

import java.util.List;

/**
 * Takes finished outgoing packets from a MessageDispatcher3 and puts them on the link.
 */
public interface Flusher
{
    public void send(Payload packet);

    public void sendAll(List packets);

    public void close();
}
