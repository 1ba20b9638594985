/*
 * Accumulates packet counts and byte totals for traffic in each direction; every record call adds
 * one packet and the given byte count.
 */
package unnamed;

/**
 * Tracks network statistics.
 */
public class NetworkStats
{
    private long sentPackets, sentBytes, receivedPackets, receivedBytes;

    public void recordReceived(int bytes)
    {
        receivedPackets++;
        receivedBytes += bytes;
    }

    public void recordSent(int bytes)
    {
        sentPackets++;
        sentBytes += bytes;
    }

    @Override
    public String toString()
    {
        // Bytes first, packet count in brackets, for example Received: 1200 (3), Sent: 400 (2).
        return "Received: " + receivedBytes + " (" + receivedPackets + "), Sent: " + sentBytes + " (" + sentPackets + ")";
    }

    public long getSentPackets()
    {
        return sentPackets;
    }

    public long getSentBytes()
    {
        return sentBytes;
    }

    public long getReceivedPackets()
    {
        return receivedPackets;
    }

    public long getReceivedBytes()
    {
        return receivedBytes;
    }
}
