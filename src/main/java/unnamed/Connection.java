package unnamed;

/**
 * A service on a MessageDispatcher3. It is registered under one routing header, receives every
 * packet sent to that header, and sends under it. A service that talks to a service of another
 * header (an account-service command, a chat room) names that header when it sends.
 */
public abstract class Connection
{
    private MessageDispatcher3 dispatcher;
    private byte routingHeader;

    /**
     * The peer this service last sent to; a HandlerWrapper takes it over once the service is gone.
     */
    HostAddress lastAddress;

    /**
     * Called by MessageDispatcher3.register.
     */
    void bind(MessageDispatcher3 dispatcher, byte routingHeader)
    {
        this.dispatcher = dispatcher;
        this.routingHeader = routingHeader;
    }

    /**
     * Handles one packet sent to this service's routing header, read past the header.
     */
    public abstract void receive(HostAddress address, BitInputStream packet);

    public void send(HostAddress address, DeliveryMode mode, ExposedByteStream packet)
    {
        send(address, routingHeader, mode, packet);
    }

    public void send(HostAddress address, byte header, DeliveryMode mode, ExposedByteStream packet)
    {
        lastAddress = address;
        dispatcher.send(address, header, mode, packet);
    }

    /**
     * The routing header this service is registered under. Requests carry it so that the answer
     * comes back to this service.
     */
    public byte getTag()
    {
        return routingHeader;
    }

    public byte getSource()
    {
        return getTag();
    }

    public byte getSessionId()
    {
        return getTag();
    }

    /**
     * Leaves the dispatcher, freeing the routing header.
     */
    public void release()
    {
        MessageDispatcher3 owner = dispatcher;
        dispatcher = null;
        if (owner != null && !owner.closed && owner.getHandler(routingHeader) == this)
        {
            owner.unregister(routingHeader);
        }
    }

    public void close()
    {
        release();
    }

    /**
     * Called by MessageDispatcher3.close, which drops every handler itself.
     */
    public void shutdown()
    {
        dispatcher = null;
    }
}
