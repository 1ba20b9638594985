/*
 * Decodes and encodes single-byte command packets for two protocols, a firewall check and
 * game-server registration. Each incoming packet starts with a byte holding the ordinal of a
 * FirewallCommand or NetworkCommand. The dispatch methods read that byte, decode any body, report
 * through a listener callback and return the command, or return EOF, INVALID_COMMAND or CORRUPT.
 * The sending methods write the same ordinal first, so both ends must share the enum order.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

public class CommandDispatcher {
    public static FirewallCommand dispatchCommand(SlotListener listener, HostAddress address, BitInputStream header) {
        byte cmd;
        try {
            cmd = header.readByte();
        } catch (Exception exception) {
            // Any failure to read the first byte, not only the end of the packet, is reported
            // through onOpen and ends dispatch as EOF.
            listener.onOpen(address, header);
            return FirewallCommand.EOF;
        }

        // The byte is signed, so ordinals above 127 read as negative and are rejected here along
        // with those past the enum; onClick then receives null for the command.
        if ((cmd < 0) || (cmd >= FirewallCommand.values().length)) {
            listener.onClick(address, header, cmd, null);
            return FirewallCommand.INVALID_COMMAND;
        }

        FirewallCommand command = FirewallCommand.values()[cmd];
        // Only FIREWALL_CHECKER_RESPONSE is accepted inbound; any other valid value, such as
        // REQUEST_FIREWALL_CHECK, goes to onClick with its enum value and counts as invalid.
        switch (command) {
            case FIREWALL_CHECKER_RESPONSE:
                listener.onClose(address, header);
                return command;
            default:
                listener.onClick(address, header, cmd, command);
                return FirewallCommand.INVALID_COMMAND;
        }
    }

    /**
     * Reads one command of the game-server registration protocol (routing header
     * SERVER_LIST_HANDLER) and hands it to the dispatcher's callbacks.
     */
    public static NetworkCommand dispatch(MessageDispatcher2 listener, HostAddress address, BitInputStream header) {
        byte cmd;
        try {
            cmd = header.readByte();
        } catch (Exception e) {
            // readByte passes on an undeclared IOException at the end of the packet
            if (!(e instanceof IOException)) throw e;
            listener.onClosed(address, header);
            return NetworkCommand.EOF;
        }
        if ((cmd < 0) || (cmd >= NetworkCommand.values().length)) {
            listener.onInvalidCommand(address, header);
            return NetworkCommand.INVALID_COMMAND;
        }
        NetworkCommand command = NetworkCommand.values()[cmd];
        try {
            switch (command) {
                case GAME_SERVER_HELLO_RESPONSE:
                    // The body is decoded before the callback runs, so a truncated body reaches
                    // onError instead of onPacket.
                    listener.onPacket(address, header, (ConnectionState) ConnectionState.codec.read(header));
                    return command;
                case GAME_SERVER_KEEP_LOGGEDIN_RESPONSE:
                    listener.onMessage(address, header, (SettingEntry) SettingEntry.DEFAULT.read(header));
                    return command;
                default:
                    listener.onInvalidCommand(address, header);
                    return NetworkCommand.INVALID_COMMAND;
            }
        } catch (Exception e) {
            // Non-IO exceptions from decoding or the callbacks propagate; an IO failure means a
            // malformed body and yields CORRUPT.
            if (!(e instanceof IOException)) throw e;
            listener.onError(address, header, (IOException) e);
            return NetworkCommand.CORRUPT;
        }
    }

    /**
     * GAME_SERVER_HELLO: announces the game server registered under this id.
     */
    public static void dispatch(MessageDispatcher2 sender, HostAddress to, UUID gameId) {
        ExposedByteStream packet = new ExposedByteStream();
        // The leading byte is the enum ordinal, so reordering NetworkCommand changes what goes on
        // the wire.
        packet.writeByte((byte) NetworkCommand.GAME_SERVER_HELLO.ordinal());
        UuidSerializer.INSTANCE.writeUuid(gameId, packet);
        sender.send(to, DeliveryMode.GUARANTEED, packet);
    }

    /**
     * GAME_SERVER_KEEP_LOGGEDIN: keeps the registration alive.
     */
    public static void dispatch(MessageDispatcher2 sender, HostAddress to) {
        ExposedByteStream packet = new ExposedByteStream();
        packet.writeByte((byte) NetworkCommand.GAME_SERVER_KEEP_LOGGEDIN.ordinal());
        sender.send(to, DeliveryMode.GUARANTEED, packet);
    }

    public static void sendFirewallCheck(Connection connection, HostAddress to) {
        ExposedByteStream packet = new ExposedByteStream();

        // The request carries only the command byte.
        packet.writeByte((byte) FirewallCommand.REQUEST_FIREWALL_CHECK.ordinal());
        connection.send(to, DeliveryMode.GUARANTEED, packet);
    }
}
