/*
 * Holds one outgoing packet's due time, destination and bytes; all three are set once by the
 * constructor and are then only read back.
 */
package unnamed;

/**
 * A packet held back by DelayedPacketSender until its due time.
 */
public class PendingPacket
{
    private final long dueTime;
    private final HostAddress address;
    private final byte[] data;

    public PendingPacket(long dueTime, HostAddress address, byte[] data)
    {
        this.dueTime = dueTime;
        this.address = address;
        // The array is stored as passed, so changes the caller makes to it later show through
        // getData.
        this.data = data;
    }

    public long getDueTime()
    {
        return dueTime;
    }

    public HostAddress getAddress()
    {
        return address;
    }

    public byte[] getData()
    {
        return data;
    }
}
