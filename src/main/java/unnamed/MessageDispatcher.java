/*
 * Reads one command byte from a bit stream and routes it to a ConnectionListener2 callback; it
 * also writes the two server-list requests. A command byte is an ordinal into CommandType, so both
 * ends must share the enum's order. Only the two server-list responses are decoded. Every other
 * command, and any read failure, reaches a fallback callback and returns a marker command.
 */
package unnamed;

import java.io.IOException;

/**
 * This class helps manage connections.
 */
public class MessageDispatcher
{
    /**
     * Reads data and invokes listener.
     * @param listener  this listener
     * @param host      the host
     * @param stream    the stream
     * @return the command
     */
    public static CommandType readAndDispatch(
        ConnectionListener2 listener, 
        HostAddress host, 
        BitInputStream stream)
    {
        byte commandOrdinal;
        CommandType command;
        
        try
        {
            commandOrdinal = stream.readByte();
        }
        catch (Exception e)
        {
            // A failed first read is reported through onOpen and returns EOF; nothing more is read
            // from the stream.
            listener.onOpen(host, stream);
            return CommandType.EOF;
        }
        
        // Ordinals outside the enum go to onData tagged INVALID_COMMAND. This covers negative
        // bytes such as -3, and a value equal to the number of constants.
        if ((commandOrdinal < 0) || (commandOrdinal >= CommandType.values().length))
        {
            listener.onData(host, stream, commandOrdinal, CommandType.INVALID_COMMAND);
            return CommandType.INVALID_COMMAND;
        }

        command = CommandType.values()[commandOrdinal];

        switch (command)
        {
            case SERVER_LIST_RESPONSE:
            {
                ServerListResponse response = null;
                
                try
                {
                    response = (ServerListResponse)ServerListResponse.CODEC.read(stream);
                }
                catch (Exception e)
                {
                    // A decoding failure goes to onError, and the method returns CORRUPT instead
                    // of the command.
                    listener.onError(host, stream, command, e);
                    return CommandType.CORRUPT;
                }
                
                listener.onMessage(host, stream, response);
                break;
            }
            case SERVER_LIST_ADD_RESPONSE:
            {
                PlayerInfo load;
                
                try
                {
                    load = (PlayerInfo)PlayerInfo.TYPE_SERIALIZER.read(stream);
                }
                catch (Exception e)
                {
                    listener.onError(host, stream, command, e);
                    return CommandType.CORRUPT;
                }
                
                // Decoded player info is delivered through onClose.
                listener.onClose(host, stream, load);
                break;
            }
            default:
            {
                // A known command with no case here is passed raw to onData and still reported as
                // INVALID_COMMAND.
                listener.onData(host, stream, commandOrdinal, command);
                return CommandType.INVALID_COMMAND;
            }
        }

        return command;
    }
    
    /**
     * Sends request for server list.
     * @param connection    the connection
     * @param host          host
     * @param yearPair      the request data
     */
    public static void sendServerListRequest(Connection connection, 
                                             HostAddress host, IntPair yearPair)
    {
        ExposedByteStream stream = new ExposedByteStream();
        // The ordinal is cast to one byte, which matches the single readByte in readAndDispatch.
        stream.writeByte((byte)CommandType.SERVER_LIST_REQUEST.ordinal());
        IntPair.CODEC.write(yearPair, stream);
        connection.send(host, DeliveryMode.GUARANTEED, stream);
    }

    /**
     * Sends a server list add request.
     * @param connection
     * @param host
     * @param loadRequest
     */
    public static void sendServerListAdd(Connection connection, HostAddress host, 
                                         LoadRequest loadRequest)
    {
        ExposedByteStream stream = new ExposedByteStream();
        // The ordinal is written first, then the request body, which is the layout readAndDispatch
        // expects.
        stream.writeByte((byte)CommandType.SERVER_LIST_ADD_REQUEST.ordinal());
        LoadRequest.CODEC.write(loadRequest, stream);
        connection.send(host, DeliveryMode.GUARANTEED, stream);
    }
}
