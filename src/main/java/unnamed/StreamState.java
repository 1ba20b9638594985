package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sending half of a reliable stream to one peer. Each message goes out as DATA with a 16-bit
 * packet id (counting from 1, as OrderedPacketBuffer expects) and is sent again until the peer's
 * ACK for that id arrives.
 */
public class StreamState
{
    /**
     * A packet with no ACK after this long is sent again.
     */
    private static final long RESEND_MILLIS = 500;

    private final int id;
    private final MessageDispatcher3 transport;
    private final HostAddress address;
    private long lastTime;
    private boolean acknowledged;
    private int lastOutgoingId;

    /**
     * Unacknowledged packets by id, oldest first.
     */
    private final Map unacknowledged = new LinkedHashMap();

    public StreamState(int id, MessageDispatcher3 transport, HostAddress address, long now)
    {
        this.id = id;
        this.transport = transport;
        this.address = address;
        this.lastTime = now;
    }

    public int getId()
    {
        return id;
    }

    public synchronized long getLastTime()
    {
        return lastTime;
    }

    public synchronized boolean isAcknowledged()
    {
        return acknowledged;
    }

    public synchronized void setAcknowledged(boolean acknowledged)
    {
        this.acknowledged = acknowledged;
    }

    /**
     * header already holds the mode bits, the routing header and, while the stream is not
     * acknowledged, the OPEN prefix; the DATA id and the body are appended to it.
     */
    public synchronized void send(byte channel, ExposedByteStream header, ExposedByteStream body, long now)
    {
        lastTime = now;
        int packetId = ++lastOutgoingId;
        EnumCodec.write(MessageKind.DATA, header);
        BitUtil.writeBits(header, 16, packetId);
        header.writeBitStream(body);
        Unacknowledged packet = new Unacknowledged(header.toByteArray(), now);
        unacknowledged.put(Integer.valueOf(packetId), packet);
        transport.enqueue(address, packet.data);
    }

    /**
     * Reads an ACK: the 16-bit id of a packet the peer received.
     */
    public synchronized void handle(BitInputStream header)
    {
        int packetId = BitUtil.readBits(header, 16, lastOutgoingId);
        if (unacknowledged.remove(Integer.valueOf(packetId)) != null)
        {
            lastTime = Math.max(lastTime, System.currentTimeMillis());
        }
    }

    /**
     * Sends again every packet whose ACK is overdue.
     */
    public synchronized void update(long now)
    {
        for (Iterator i = unacknowledged.values().iterator(); i.hasNext();)
        {
            Unacknowledged packet = (Unacknowledged) i.next();
            if (now - packet.sentTime >= RESEND_MILLIS)
            {
                packet.sentTime = now;
                transport.enqueue(address, packet.data);
            }
        }
    }

    public String toString()
    {
        return "StreamState[" + id + " to " + address + ", " + unacknowledged.size() + " unacknowledged]";
    }

    private static class Unacknowledged
    {
        final byte[] data;
        long sentTime;

        Unacknowledged(byte[] data, long sentTime)
        {
            this.data = data;
            this.sentTime = sentTime;
        }
    }
}
