/*
 * Base for a channel that frames messages through a GroupedPacketStream. send writes the handler's
 * frame and a flag, then the subclass body only when the flag is true. receive reads the frame and
 * flag and calls readBody with the handler's current group only when both are true.
 */
package unnamed;

public abstract class PacketChannel {

    private GroupedPacketStream handler;
    private int count = 0;

    public PacketChannel(GroupedPacketStream handler) {
        setHandler(handler);
    }

    public void setHandler(GroupedPacketStream handler) {
        this.handler = handler;
    }

    public GroupedPacketStream getHandler() {
        return handler;
    }

    /** The stream of this channel's messages (HudRenderer's name). */
    public GroupedPacketStream getEventQueue() {
        return handler;
    }

    public int getCount() {
        return count;
    }

    public void receive(BitInputStream header) {
        // Each receive resets the send count, so getCount gives the number of sends since the
        // latest receive.
        count = 0;
        boolean b = handler.readFrame(header);
        boolean last = header.readBoolean();
        // The flag is read even when readFrame fails, which keeps reading aligned with the layout
        // send always writes.
        if (b && last) {
            readBody(header, handler.getCurrentGroup());
        }
    }

    public void send(BitOutputStream o) {
        count += 1;
        boolean b = handler.writeFrame(o);
        o.writeBoolean(b);
        if (b) {
            writeBody(o);
        }
    }

    public void flush() {
        // flush only resets the handler; count is left unchanged.
        handler.reset();
    }

    protected abstract void readBody(BitInputStream reader, int group);

    protected abstract void writeBody(BitOutputStream o);
}
