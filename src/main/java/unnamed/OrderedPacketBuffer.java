/*
 * Receive side of one channel to one remote address. Every packet is acknowledged at once, and its
 * 16-bit id is then compared with the highest id seen. A higher id records any skipped ids as
 * missing, an id in the missing set is a late arrival, and anything else is a duplicate and is
 * dropped. With GUARANTEED_ORDER, packets are held until all earlier ids have been delivered;
 * other modes pass them straight on.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class OrderedPacketBuffer
{
    private static final Logger LOG = Logger.getLogger(OrderedPacketBuffer.class);
    private final int channelId;
    private final MessageDispatcher3 sender;
    private final HostAddress address;
    private final boolean ordered;
    private final DeliveryMode ordering;
    private long lastTime;
    private int lastIncomingId;
    /**
     * Highest id handed on in order. It starts at 0, so the first in-order id is 1.
     */
    private int orderedCount;
    private Set missingIds;
    /**
     * Created only for GUARANTEED_ORDER, and deliver touches it only in that mode.
     */
    private Map bufferedPackets;

    public OrderedPacketBuffer(final int channelId, final MessageDispatcher3 sender, final HostAddress address, final DeliveryMode ordering,
                               final long now)
    {
        this.channelId = channelId;
        this.sender = sender;
        this.address = address;
        this.ordering = ordering;
        ordered = ordering == DeliveryMode.GUARANTEED_ORDER;
        lastTime = now;

        this.missingIds = new HashSet();
        if(ordered)
        {
            bufferedPackets = new HashMap();
        }
    }

    public long getLastTime()
    {
        return lastTime;
    }

    public int getChannelId()
    {
        return channelId;
    }

    protected synchronized void receive(final byte kind, final BitInputStream value, final long now)
    {
        lastTime = now;

        final int packetId = BitUtil.readBits(value, 16, lastIncomingId);

        // The ack goes out before the duplicate check, so repeated copies are acknowledged too.
        sendAck(kind, packetId);

        final boolean newId = packetId > lastIncomingId;
        final boolean outOfOrder = missingIds.contains(packetId);

        if(newId)
        {
            recordIncomingId(packetId);
        }
        else if(outOfOrder)
        {
            missingIds.remove(packetId);
        }

        // Example: with last id 5, packet 8 marks 6 and 7 missing and is delivered. A late 6 is
        // removed from the missing set and delivered, and a second 6 matches neither case and is
        // dropped.
        boolean discard = !newId && !outOfOrder;

        if(!discard)
        {
            deliver(packetId, kind, value);
        }
    }

    private void deliver(final int packetId, final byte kind, final BitInputStream value)
    {
        if(ordered)
        {
            // Example: with orderedCount 5, packet 7 is buffered. When 6 arrives it is delivered,
            // and the loop below drains 7, leaving orderedCount at 7.
            if(orderedCount + 1 == packetId)
            {
                sender.handleRouted(address, kind, value);
                orderedCount++;
            }
            else if(bufferedPackets.size() > 100)
            {
                // Past 100 buffered packets this only logs; the packet is still buffered.
                LOG.error("error: bufferedPacket count > 100");
                bufferedPackets.put(packetId, new KindValue(kind, value));
            }
            else
            {
                bufferedPackets.put(packetId, new KindValue(kind, value));
            }

            Integer nextId;
            while(bufferedPackets.containsKey(nextId = orderedCount + 1))
            {
                KindValue data = (KindValue) bufferedPackets.remove(nextId);
                sender.handleRouted(address, data.getKind(), data.getValue());
                orderedCount++;
            }
        }
        else
        {
            sender.handleRouted(address, kind, value);
        }
    }

    private void recordIncomingId(final int packetId)
    {
        // For example, last id 5 and packet 9 give missingCount 3 (ids 6, 7 and 8). Gaps of 100 or
        // more are logged but still recorded.
        final int missingCount = packetId - (lastIncomingId + 1);
        for(int id = lastIncomingId + 1; id < packetId; id++)
        {
            missingIds.add(id);
        }
        if(missingCount >= 100)
        {
            LOG.error("error: missingCount = " + missingCount + ", packetId=" + packetId + ", lastIncomingPacketId=" + lastIncomingId);
        }
        lastIncomingId = packetId;
    }

    private void sendAck(final byte kind, final int packetId)
    {
        // The ack reuses the incoming kind and this channel's delivery mode, then carries the
        // 16-bit id being acknowledged.
        final ExposedByteStream ackPacket = sender.createHeader(kind, ordering);
        EnumCodec.write(MessageKind.ACK, ackPacket);
        BitUtil.writeBits(ackPacket, 16, packetId);
        sender.enqueue(address, ackPacket.toByteArray());
    }
}
