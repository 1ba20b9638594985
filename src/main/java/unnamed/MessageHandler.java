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
    void onReceive(HostAddress address, BitInputStream reader);

    /**
     * Handles packet.
     * @param address       the address
     * @param port          the raw command byte
     * @param type          the type
     * @param reader        the reader
     */
    void onPacket(HostAddress address, byte port, CommandType2 type, BitInputStream reader);
    
    /**
     * Handles an error.
     * @param address   the address
     * @param reader    the reader
     * @param error     the error
     */
    void onError(HostAddress address, BitInputStream reader, IOException error);

    /**
     * Handles rejection.
     * @param address   the address
     * @param reader    the reader
     * @param status
     */
    void onRejected(HostAddress address, BitInputStream reader, StatusResponse status);
}
