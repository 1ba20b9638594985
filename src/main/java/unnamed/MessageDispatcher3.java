/*
 * Routes packets between a multicast link and Connection handlers keyed by a one-byte routing
 * header. On the way in, handle either queues raw bytes for flushIncoming or dispatches them at
 * once, on the executor if one was given. handle2 then reads the delivery mode bits and the
 * header, and passes the rest to the channel for that mode. handleRouted hands a stream to the
 * handler registered for its header. On the way out, send builds the header and calls the mode's
 * channel. enqueue buffers a packet for flushOutgoing or gives it straight to the flusher. Ping
 * packets skip both buffers. reset swaps in a new link, flusher and channel set, and close tears
 * all of it down.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Dispatches incoming packets to registered handlers.
 */
public class MessageDispatcher3 implements PacketHandler3
{
    static final Logger LOGGER = Logger.getLogger(MessageDispatcher3.class);
    /**
     * Maps an Integer routing header to its Connection. Lookups and changes in register,
     * unregister and getHandler lock on this map. close sets it to null.
     */
    private Map handlers;
    /**
     * Maps each DeliveryMode to its Channel. reset replaces the whole map, so state held in the
     * old channels is dropped.
     */
    private Map channels;
    /**
     * Either this dispatcher, or a DelayedPacketSender wrapping it when settings were given. It is
     * the handler passed to each MulticastLink that reset opens.
     */
    private PacketHandler3 wrapper;
    private MulticastLink sender;
    private Flusher flusher;
    private final boolean buffersOutgoing;
    /**
     * This list, and incoming below, exist only when the matching buffering flag is true;
     * otherwise they stay null.
     */
    private List outgoing;
    private final boolean buffersIncoming;
    private List incoming;
    private ThreadPoolExecutor executor;
    boolean closed;
    private byte lastHeader = -128;
    /**
     * Holds the HandlerWrapper placeholders left by unregister until flushDeferred sees them
     * finish.
     */
    private List deferred = new ArrayList();

    private static final int PING_ORDINAL = DeliveryMode.PING.ordinal();
    /**
     * Masks the low bits of a packet's first byte that hold the delivery mode; with a bitWidth of
     * 2 the mask is 3.
     */
    private static final int TYPE_MASK = (1 << DeliveryMode.bitWidth) - 1;

    public MessageDispatcher3(int port, boolean bufferedOutput, boolean bufferedInput, ThreadPoolExecutor executor, LinkSettings settings)
    {
        handlers = new HashMap();
        this.executor = executor;
        buffersOutgoing = bufferedOutput;
        if (bufferedOutput)
        {
            this.outgoing = new ArrayList();
        }
        buffersIncoming = bufferedInput;
        if (bufferedInput)
        {
            this.incoming = new ArrayList();
        }
        // This must be set before reset, because reset hands it to the new MulticastLink. On this
        // first call sender is still null, so reset flushes nothing.
        wrapper = (settings == null ? this : new DelayedPacketSender(this, settings));
        reset(port);
        if (!bufferedOutput)
        {
            new DaemonWorker(this).start();
        }
    }

    public boolean isBufferingIncoming()
    {
        return buffersIncoming;
    }

    public boolean isBufferingOutgoing()
    {
        return buffersOutgoing;
    }

    /**
     * Tries up to 128 headers after the last one given out, each wrapped into -128..-1, and
     * returns the first that has no handler. It throws only when every negative header is taken.
     */
    public byte nextHeader()
    {
        for (int i = 1; i <= 128; i++)
        {
            Integer header = MathUtil.wrap(lastHeader + i, -128, -1);
            if (!handlers.containsKey(header))
            {
                lastHeader = header.byteValue();
                return lastHeader;
            }
        }
        throw new IllegalStateException("Out of dynamic routing headers.");
    }

    /**
     * Registers a new Handler for packets with the header index. If a handler
     * has already been registered for index, an IllegalArgumentException is
     * thrown.
     */
    public void register(byte routingHeader, Connection handler)
    {
        synchronized (handlers)
        {
            Integer index = new Integer(routingHeader);
            if (handlers.containsKey(index))
            {
                throw new IllegalArgumentException("A handler with RoutingHeader " + index + " has already been registered");
            }
            // The handler is bound before it is published in the map, so a lookup never returns an
            // unbound handler.
            handler.bind(this, routingHeader);
            handlers.put(index, handler);
        }
    }

    /**
     * Removes the handler for the routing header. If the header is in the
     * negative range, a wrapper takes its place and stays in the deferred
     * queue until it reports itself finished.
     */
    protected Connection unregister(byte routingHeader)
    {
        Integer index = new Integer(routingHeader);
        Connection old;
        synchronized (handlers)
        {
            old = (Connection) handlers.remove(index);
        }
        // Negative headers are the range nextHeader gives out. A placeholder holds the slot so the
        // header is not reused until flushDeferred finds it finished. A wrapper that is itself
        // unregistered is not replaced again, which ends the cycle.
        if ((index.intValue() < 0) && !(old instanceof HandlerWrapper))
        {
            HandlerWrapper wrapper = new HandlerWrapper(old);
            register(index.byteValue(), wrapper);
            synchronized (deferred)
            {
                deferred.add(wrapper);
            }
        }
        return old;
    }

    public void updateAddress(HostAddress address)
    {
        if (address == null) return;
        Iterator i = channels.values().iterator();
        while (i.hasNext())
        {
            Channel temp = (Channel) i.next();
            if (temp instanceof ConnectionManager) ((ConnectionManager) temp).remove(address);
        }
    }

    /**
     * Updates every channel and drops deferred handlers that have finished.
     */
    final void flushDeferred()
    {
        Iterator i = channels.values().iterator();
        while (i.hasNext())
        {
            ((Channel) i.next()).update();
        }
        if (deferred.size() > 0)
        {
            synchronized (deferred)
            {
                // Walking backwards lets remove(i2) drop an entry without shifting the entries not
                // yet visited.
                for (int i2 = deferred.size() - 1; i2 >= 0; i2--)
                {
                    HandlerWrapper wrapper = (HandlerWrapper) deferred.get(i2);
                    if (wrapper.isFinished())
                    {
                        // Removes the finished placeholder; since it is a HandlerWrapper,
                        // unregister does not wrap it again. Its address is then removed from
                        // every ConnectionManager.
                        unregister(wrapper.getTag());
                        updateAddress(wrapper.getAddress());
                        deferred.remove(i2);
                    }
                }
            }
        }
    }

    public void flushOutgoing()
    {
        if (!this.buffersOutgoing)
        {
            throw new IllegalStateException("MessageDispatcher is not buffering outgoing packets");
        }
        // Channel updates and deferred cleanup run on every outgoing flush.
        flushDeferred();
        if (outgoing.size() > 0)
        {
            synchronized (outgoing)
            {
                // Sending and clearing happen under one lock, so a packet added by enqueue cannot
                // land between the two and be lost.
                flusher.sendAll(outgoing);
                outgoing.clear();
            }
        }
    }

    public void flushIncoming()
    {
        if (!buffersIncoming)
        {
            throw new IllegalStateException("MessageDispatcher is not buffering incoming packets");
        }
        if (incoming.size() > 0)
        {
            synchronized (incoming)
            {
                // Queued packets are dispatched in arrival order. While this lock is held, handle
                // calls from other threads wait to queue.
                for (int i = 0; i < incoming.size(); i++)
                {
                    Payload dtg = (Payload) incoming.get(i);
                    this.dispatchPacket(dtg.getKind(), dtg.getData());
                }
                incoming.clear();
            }
        }
    }

    /**
     * Opens a new sender on the given port, then closes the old sender, if any.
     * 
     * @param port
     *            The port to listen, send
     */
    public void reset(int port)
    {
        // Bound first, so a port in use throws with the old sender still open.
        MulticastLink link = new MulticastLink(wrapper, port);
        // Buffered packets, both ways, are flushed through the old sender before it and its
        // flusher close.
        if (sender != null)
        {
            if (buffersIncoming)
            {
                flushIncoming();
            }
            if (buffersOutgoing)
            {
                flushOutgoing();
            }
            sender.close();
            flusher.close();
        }
        Map channels = new HashMap();
        channels.put(DeliveryMode.NON_GUARANTEED, new PacketRelay(this));
        channels.put(DeliveryMode.GUARANTEED, new ConnectionManager(this, DeliveryMode.GUARANTEED));
        channels.put(DeliveryMode.GUARANTEED_ORDER, new ConnectionManager(this, DeliveryMode.GUARANTEED_ORDER));
        channels.put(DeliveryMode.PING, new PacketRelay(this));
        this.channels = channels;
        sender = link;
        // When buffering, the flusher is a PacketHandler4; otherwise it is a BatchWorker. Both are
        // built on the new link.
        flusher = (buffersOutgoing ? new PacketHandler4(sender) : new BatchWorker(sender));
    }

    public int getFree()
    {
        // Reads the current link's port. After close, sender is null and this throws
        // NullPointerException.
        return sender.getPort();
    }

    public PerClientMap getStats()
    {
        return sender.getStats();
    }

    /**
     * Shuts the dispatcher down and releases every registered handler.
     */
    public void close()
    {
        // Set first, so handle drops any packet that arrives while the rest shuts down.
        closed = true;
        // What was queued before close goes out, as a frame would send it.
        if (buffersOutgoing && sender != null)
        {
            flushOutgoing();
        }
        if (outgoing != null)
        {
            synchronized (outgoing)
            {
                outgoing.clear();
            }
        }
        if (incoming != null)
        {
            synchronized (incoming)
            {
                incoming.clear();
            }
        }
        if (sender != null)
        {
            sender.close();
            sender = null;
        }
        if (executor != null)
        {
            executor.shutdownNow();
            executor = null;
        }
        if (flusher != null)
        {
            flusher.close();
            flusher = null;
        }
        if (handlers != null)
        {
            // Iterating over a copy keeps the loop independent of any change to the map during
            // shutdown.
            Iterator i = (new ArrayList(handlers.values())).iterator();
            while (i.hasNext())
            {
                Connection c = (Connection) i.next();
                c.shutdown();
            }
            handlers.clear();
            handlers = null;
        }
    }

    public void handle(HostAddress address, byte[] bufferIn)
    {
        if (closed) return;
        if (bufferIn == null || bufferIn.length == 0) return;
        // Pings bypass the incoming buffer and are dispatched straight away even when input is
        // buffered.
        boolean isPing = (bufferIn[0] & TYPE_MASK) == PING_ORDINAL;
        if (buffersIncoming && !isPing)
        {
            synchronized (incoming)
            {
                incoming.add(new Payload(address, bufferIn));
            }
        }
        else
        {
            dispatchPacket(address, bufferIn);
        }
    }

    private void dispatchPacket(HostAddress address, byte[] bufferIn)
    {
        if (executor == null)
        {
            try
            {
                handle2(address, bufferIn);
            }
            catch (Exception e)
            {
                // handle2 can throw an undeclared IOException; anything else goes on up
                if (!(e instanceof IOException)) throw e;
                LOGGER.error(e, e);
            }
        }
        else
        {
            // With an executor, the packet is handed over as a SendTask and the caller returns
            // without waiting.
            executor.execute(new SendTask(this, address, bufferIn));
        }
    }

    @SneakyThrows
    protected void enqueue(HostAddress address, byte[] bufferOut)
    {
        int size = bufferOut.length;
        // The limit is 1500 bytes; a 1501-byte packet throws an IOException, which SneakyThrows
        // raises without a declaration.
        if (size > 1500)
        {
            throw new IOException("Oversized packet (" + size + " bytes) to IP " + address + ", max packet size is " + 1500 + " bytes");
        }
        Payload packet = new Payload(address, bufferOut);
        boolean pingPayload = (bufferOut[0] & TYPE_MASK) == PING_ORDINAL;
        if (buffersOutgoing && !pingPayload)
        {
            synchronized (outgoing)
            {
                outgoing.add(packet);
            }
        }
        else flusher.send(packet);
    }

    /**
     * Creates a stream for an outgoing packet holding the delivery mode and
     * the routing header.
     * 
     * @return a new stream for an outgoing packet
     */
    protected ExposedByteStream createHeader(final byte routingHeader, final DeliveryMode deliveryMode)
    {
        final ExposedByteStream stream = new ExposedByteStream();
        // The mode ordinal in bitWidth bits comes first, then the header byte; handle2 reads them
        // back in the same order.
        stream.writeUnsignedBits(DeliveryMode.bitWidth, deliveryMode.ordinal());
        stream.writeByte(routingHeader);
        return stream;
    }

    protected void send(HostAddress address, byte routingHeader, DeliveryMode deliveryMode, ExposedByteStream previous)
    {
        ExposedByteStream stream = createHeader(routingHeader, deliveryMode);
        Channel channel = (Channel) channels.get(deliveryMode);
        channel.sendMessage(address, routingHeader, stream, previous);
    }

    @SneakyThrows
    protected void handle2(HostAddress address, byte[] bufferIn)
    {
        BitInputStream packetIn = new BitInputStream(bufferIn);
        int typeIndex = packetIn.readBits(DeliveryMode.bitWidth);
        // An out-of-range ordinal, or a mode with no channel below, raises an IOException. When
        // run directly, dispatchPacket logs it.
        if (typeIndex < 0 || typeIndex >= DeliveryMode.VALUES.length)
        {
            throw new IOException("Unknown delivery mode " + typeIndex + " from " + address + ".");
        }
        DeliveryMode deliveryMode = DeliveryMode.VALUES[typeIndex];
        byte routingHeader = packetIn.readByte();
        Channel channel = (Channel) channels.get(deliveryMode);
        if (channel == null)
        {
            throw new IOException("No channel for delivery mode " + deliveryMode + " from " + address + ".");
        }
        channel.handleMessage(address, routingHeader, packetIn);
    }

    @SneakyThrows
    protected void handleRouted(HostAddress address, byte routingHeader, BitInputStream stream)
    {
        Connection handler = getHandler(routingHeader);
        // An unregistered header raises an IOException rather than dropping the packet silently.
        if (handler == null) throw new IOException("No handler for " + routingHeader + ".");
        handler.receive(address, stream);
    }

    protected Connection getHandler(byte routingHeader)
    {
        Integer header = new Integer(routingHeader);
        synchronized (handlers)
        {
            return (Connection) handlers.get(header);
        }
    }
}
