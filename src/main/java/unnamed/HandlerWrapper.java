package unnamed;

/**
 * Holds a dynamic routing header after its service has been unregistered, so that nextHeader does
 * not hand it out while packets for the old service can still arrive. Those packets are dropped.
 * Once the header has been quiet for as long as ConnectionManager keeps an idle stream, the
 * wrapper is finished and the dispatcher forgets the peer's streams.
 */
public class HandlerWrapper extends Connection
{
    private static final long QUIET_MILLIS = 4 * 5 * 1000;

    private HostAddress address;
    private long lastTime;

    public HandlerWrapper(Connection wrapped)
    {
        this.address = wrapped.lastAddress;
        this.lastTime = System.currentTimeMillis();
    }

    public synchronized void receive(HostAddress address, BitInputStream packet)
    {
        this.address = address;
        lastTime = System.currentTimeMillis();
    }

    public synchronized boolean isFinished()
    {
        return System.currentTimeMillis() - lastTime > QUIET_MILLIS;
    }

    public synchronized HostAddress getAddress()
    {
        return address;
    }
}
