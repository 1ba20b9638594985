package unnamed;

import java.io.IOException;
import java.security.PublicKey;

public class CommandProtocol
{
    public static Command readCommand(CommandHandler handler, HostAddress address, BitInputStream reader, PublicKey publicKey)
    {
        // A fresh decoder state per call means nothing carries over between commands.
        PacketDecoder mac = new PacketDecoder(new DecoderState(), null, publicKey);
        
        byte cmd;
        try
        {
            // Failure to read even the first byte is treated as end of stream, not as corruption.
            cmd = reader.readByte();
        }
        catch (IOException eof)
        {
            handler.onEof();
            return Command.EOF;
        }
        // Negative bytes, and values at or above the Command2 count, are reported as invalid.
        if (cmd < 0 || cmd >= Command2.values().length)
        {
            handler.onInvalidCommand(cmd);
            return Command.INVALID_COMMAND;
        }

        final Command command = Command.values()[cmd];
        
        switch (command)
        {
            case USER_VALIDATION_STATUS:
            {
                try
                {
                    // On a decode failure, CORRUPT is returned and the handler never receives a
                    // status.
                    ResponseData responseData = (ResponseData) mac.read(reader);
                    handler.onValidationStatus(address, responseData);
                }
                catch (IOException e)
                {                    
                    handler.onCorrupt(address, cmd, e);
                    return Command.CORRUPT;
                }
                break;
            }            
            case REQUEST_FREE_KEY_RESPONSE:
            {
                Payload responseData;
                try
                {
                    responseData = (Payload) Payload.codec.read(reader);
                }
                catch (IOException e)
                {                    
                    handler.onCorrupt(address, cmd, e);
                    return Command.CORRUPT;
                }
                // The handler gets the reader positioned after the payload, so it can read any
                // trailing data.
                handler.onFreeKeyResponse(address, reader, responseData);
                break;
            }
            case REQUEST_FREE_KEY_INFO_RESPONSE:
            {
                Payload responseData;
                try
                {
                    responseData = (Payload) Payload.codec.read(reader);
                }
                catch (IOException e)
                {                    
                    handler.onCorrupt(address, cmd, e);
                    return Command.CORRUPT;
                }
                handler.onFreeKeyInfoResponse(address, reader, responseData);
                break;
            }
            // Every other command, including the requests this class sends, counts as invalid
            // here.
            default:
                handler.onInvalidCommand(cmd);
                return Command.INVALID_COMMAND;
        }
        
        return command;
    }
    
    // Client sending command requests
    
    public static void sendValidateUser(Connection handler, HostAddress addr, Identity user)
    {
        ExposedByteStream buffer = new ExposedByteStream();
        // The wire format is the command ordinal as one byte, then the session id, then the body.
        // Reordering Command changes the bytes that readCommand maps back through values().
        buffer.writeByte((byte) Command.VALIDATE_USER.ordinal());
        buffer.writeByte(handler.getSessionId());
        
        Identity.codec.write(user, buffer);
        
        // All three requests go out as VALIDATION messages with guaranteed delivery.
        handler.send(addr, (byte) ServerStage.VALIDATION.ordinal(), DeliveryMode.GUARANTEED, buffer);
    }
    
    
    public static void sendRequestFreeKey(Connection handler, HostAddress addr)
    {
        ExposedByteStream buffer = new ExposedByteStream();
        buffer.writeByte((byte) Command.REQUEST_FREE_KEY.ordinal());
        buffer.writeByte(handler.getSessionId());
        
        handler.send(addr, (byte) ServerStage.VALIDATION.ordinal(), DeliveryMode.GUARANTEED, buffer);
    }
    
    
    public static void sendRequestFreeKeyInfo(Connection handler, HostAddress addr)
    {
        ExposedByteStream buffer = new ExposedByteStream();
        buffer.writeByte((byte) Command.REQUEST_FREE_KEY_INFO.ordinal());
        buffer.writeByte(handler.getSessionId());
        
        handler.send(addr, (byte) ServerStage.VALIDATION.ordinal(), DeliveryMode.GUARANTEED, buffer);
    }

}
