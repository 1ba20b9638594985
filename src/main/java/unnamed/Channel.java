package unnamed;

/**
 * One delivery mode's path through a MessageDispatcher3: sends the packets written for that mode
 * and takes the incoming ones, once their mode bits and routing header have been read.
 */
public interface Channel
{
    /**
     * Called on every dispatcher pass, for resends and clean-up.
     */
    public void update();

    public void handleMessage(HostAddress address, byte routingHeader, BitInputStream header);

    /**
     * header holds the mode bits and routing header; body is what the handler wrote.
     */
    public void sendMessage(HostAddress address, byte routingHeader, ExposedByteStream header, ExposedByteStream body);
}
