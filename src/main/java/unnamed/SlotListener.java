/*
 * Receives open, click and close events for a host address, each with a header stream.
 */
package unnamed;

public interface SlotListener {
    void onOpen(HostAddress address, BitInputStream header);

    void onClick(HostAddress address, BitInputStream header, byte index, FirewallCommand command);

    void onClose(HostAddress address, BitInputStream header);
}
