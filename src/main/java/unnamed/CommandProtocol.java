/*
 * Decodes one validation-stage reply from a stream and builds the client's validation requests.
 * readCommand reads a command byte, maps it to a ValidationCommand by ordinal, decodes that
 * command's body and reports the outcome to the ConnectionListener. It returns the command, or one
 * of EOF, INVALID_COMMAND or CORRUPT. Each send method writes the command ordinal and then the
 * connection's session id as single bytes. It sends that frame on the VALIDATION stage with
 * guaranteed delivery.
 */
package unnamed;

import java.io.IOException;
import java.security.PublicKey;

public class CommandProtocol
{
    /**
     * The caller can act on the return value alone, because every outcome has already been
     * reported to the handler: bad input through onStart, onStatusChange or onError, and decoded
     * data through onJoin, onMessage or onMessageSent.
     */
    public static ValidationCommand readCommand(ConnectionListener handler, HostAddress address, BitInputStream reader, PublicKey publicKey)
    {
        // A fresh signed codec is built on each call from the given public key, and only the
        // USER_VALIDATION_STATUS branch reads through it.
        SignedCodec mac = new SignedCodec(new DecoderState(), null, publicKey);
        
        byte cmd;
        try
        {
            cmd = reader.readByte();
        }
        catch (Exception eof)
        {
            // Any failure to read the command byte counts as end of stream, not as corruption.
            handler.onStart();
            return ValidationCommand.EOF;
        }
        // Negative bytes, and values at or above the ValidationCommand count, are reported as invalid.
        if (cmd < 0 || cmd >= ValidationCommand.values().length)
        {
            handler.onStatusChange(cmd);
            return ValidationCommand.INVALID_COMMAND;
        }

        final ValidationCommand command = ValidationCommand.values()[cmd];
        
        switch (command)
        {
            case USER_VALIDATION_STATUS:
            {
                try
                {
                    // If decoding throws or the object is not an AuthResult, the cast fails inside
                    // the try, so onError is called and CORRUPT is returned.
                    AuthResult responseData = (AuthResult) mac.read(reader);
                    handler.onJoin(address, responseData);
                }
                catch (Exception e)
                {                    
                    handler.onError(address, cmd, e);
                    return ValidationCommand.CORRUPT;
                }
                break;
            }            
            case REQUEST_FREE_KEY_RESPONSE:
            {
                Preferences responseData;
                try
                {
                    responseData = (Preferences) Preferences.codec.read(reader);
                }
                catch (Exception e)
                {                    
                    handler.onError(address, cmd, e);
                    return ValidationCommand.CORRUPT;
                }
                // The reader is passed on already positioned after the Preferences body, so the
                // handler can read whatever follows.
                handler.onMessage(address, reader, responseData);
                break;
            }
            case REQUEST_FREE_KEY_INFO_RESPONSE:
            {
                Preferences responseData;
                try
                {
                    responseData = (Preferences) Preferences.codec.read(reader);
                }
                catch (Exception e)
                {                    
                    handler.onError(address, cmd, e);
                    return ValidationCommand.CORRUPT;
                }
                handler.onMessageSent(address, reader, responseData);
                break;
            }
            // Commands that are in range but are not replies, such as VALIDATE_USER, are rejected
            // the same way as out-of-range bytes.
            default:
                handler.onStatusChange(cmd);
                return ValidationCommand.INVALID_COMMAND;
        }
        
        return command;
    }
    
    // Client sending command requests
    
    public static void sendValidateUser(Connection handler, HostAddress addr, Identity user)
    {
        ExposedByteStream buffer = new ExposedByteStream();
        // The ordinal is cast to a byte, so the receiving side's range check in readCommand only
        // works while the enum has at most 127 constants.
        buffer.writeByte((byte) ValidationCommand.VALIDATE_USER.ordinal());
        buffer.writeByte(handler.getSessionId());
        
        // The Identity body follows the two header bytes. The other two requests carry only the
        // header.
        Identity.codec.write(user, buffer);
        
        handler.send(addr, (byte) ServerStage.VALIDATION.ordinal(), DeliveryMode.GUARANTEED, buffer);
    }
    
    
    public static void sendRequestFreeKey(Connection handler, HostAddress addr)
    {
        ExposedByteStream buffer = new ExposedByteStream();
        buffer.writeByte((byte) ValidationCommand.REQUEST_FREE_KEY.ordinal());
        buffer.writeByte(handler.getSessionId());
        
        handler.send(addr, (byte) ServerStage.VALIDATION.ordinal(), DeliveryMode.GUARANTEED, buffer);
    }
    
    
    public static void sendRequestFreeKeyInfo(Connection handler, HostAddress addr)
    {
        ExposedByteStream buffer = new ExposedByteStream();
        buffer.writeByte((byte) ValidationCommand.REQUEST_FREE_KEY_INFO.ordinal());
        buffer.writeByte(handler.getSessionId());
        
        handler.send(addr, (byte) ServerStage.VALIDATION.ordinal(), DeliveryMode.GUARANTEED, buffer);
    }

}
