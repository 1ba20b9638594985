package unnamed;

import java.io.IOException;

/**
 * The version protocol of the account service's VERSIONING service (CommandType2): a client asks
 * with VERSION_REQUEST and its game id, the service answers VERSION_RESPONSE with a StatusResponse.
 */
public class MessageDecoder {
    /**
     * Reads one command and hands it to the handler.
     */
    public static CommandType2 readCommand(MessageHandler handler, HostAddress address, BitInputStream reader) {
        byte cmd;
        try {
            cmd = reader.readByte();
        } catch (Exception e) {
            // readByte passes on an undeclared IOException at the end of the packet
            if (!(e instanceof IOException)) throw e;
            handler.onReceive(address, reader);
            return CommandType2.EOF;
        }
        if (cmd < 0 || cmd >= CommandType2.values().length) {
            handler.onPacket(address, cmd, CommandType2.INVALID_COMMAND, reader);
            return CommandType2.INVALID_COMMAND;
        }
        CommandType2 command = CommandType2.values()[cmd];
        switch (command) {
            case VERSION_RESPONSE: {
                StatusResponse response;
                try {
                    response = (StatusResponse) StatusResponse.CODEC.read(reader);
                } catch (Exception e) {
                    if (!(e instanceof IOException)) throw e;
                    handler.onError(address, reader, (IOException) e);
                    return CommandType2.CORRUPT;
                }
                handler.onRejected(address, reader, response);
                return command;
            }
            default:
                handler.onPacket(address, cmd, command, reader);
                return CommandType2.INVALID_COMMAND;
        }
    }

    /**
     * Asks for the current version of the game with this id.
     */
    public static void sendVersionRequest(Connection connection, HostAddress address, int gameId) {
        ExposedByteStream out = new ExposedByteStream();
        out.writeByte((byte) CommandType2.VERSION_REQUEST.ordinal());
        out.writeInt(gameId);
        connection.send(address, DeliveryMode.GUARANTEED, out);
    }
}
