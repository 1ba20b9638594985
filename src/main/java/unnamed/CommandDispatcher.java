package unnamed;

import java.io.IOException;

public class CommandDispatcher {
    /**
     * Reads one command byte and maps it to FirewallCommand by ordinal. Only
     * FIREWALL_CHECKER_RESPONSE is accepted; every other value returns INVALID_COMMAND.
     */
    public static FirewallCommand dispatchCommand(SlotListener listener, HostAddress address, BitInputStream header) {
        byte cmd;
        try {
            cmd = header.readByte();
        } catch (IOException exception) {
            // A failed read goes to onOpen and counts as end of input.
            listener.onOpen(address, header);
            return FirewallCommand.EOF;
        }

        // The byte is signed, so both ends are checked before indexing values().
        if ((cmd < 0) || (cmd >= FirewallCommand.values().length)) {
            // An out-of-range byte has no command, so onClick gets null.
            listener.onClick(address, header, cmd, null);
            return FirewallCommand.INVALID_COMMAND;
        }

        FirewallCommand command = FirewallCommand.values()[cmd];
        switch (command) {
            case FIREWALL_CHECKER_RESPONSE:
                listener.onClose(address, header);
                return command;
            default:
                listener.onClick(address, header, cmd, command);
                return FirewallCommand.INVALID_COMMAND;
        }
    }

    public static void sendFirewallCheck(Connection connection, HostAddress to) {
        PacketWriter packet = new PacketWriter();

        // Sent as the enum ordinal, so reordering FirewallCommand changes the value on the wire.
        packet.writeByte((byte) FirewallCommand.REQUEST_FIREWALL_CHECK.ordinal());
        connection.send(to, DeliveryMode.GUARANTEED, packet);
    }
}
