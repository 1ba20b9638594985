package unnamed;

/**
 * Callbacks for a slot being opened, clicked at a byte index, and closed.
 */
public interface SlotListener {
    void onOpen(HostAddress address, PacketHeader header);

    void onClick(HostAddress address, PacketHeader header, byte index, FirewallCommand command);

    void onClose(HostAddress address, PacketHeader header);
}
