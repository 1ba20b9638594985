package unnamed;

import java.io.IOException;

/**
 * Handler for received messages on the socket.
 */
public interface MessageHandler
{
    /**
     * Handles data.
     * @param address   the address
     * @param reader    the bit reader
     */
    void onReceive(HostAddress address, BitReader reader);

    /**
     * Handles packet.
     * @param address       the address
     * @param port          the raw command byte
     * @param type          the type
     * @param reader        the reader
     */
    void onPacket(HostAddress address, byte port, CommandType2 type, BitReader reader);
    
    /**
     * Handles an error.
     * @param address   the address
     * @param reader    the reader
     * @param error     the error
     */
    void onError(HostAddress address, BitReader reader, IOException error);

    /**
     * Handles rejection.
     * @param address   the address
     * @param reader    the reader
     * @param status
     */
    void onRejected(HostAddress address, BitReader reader, StatusResponse status);
}
