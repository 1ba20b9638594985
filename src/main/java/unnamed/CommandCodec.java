/*
 * Encodes the client's authentication commands and decodes the replies. Every message starts with
 * one byte holding a CommandType ordinal, followed by its payload, and is sent with guaranteed
 * delivery. parseCommand reads that byte back, decodes the payload for the types it knows and
 * passes it to the matching UdpAuthListener callback. It returns a CommandType that tells the
 * caller whether the message was handled, corrupt or invalid, or whether the stream ended. Because
 * the header is the enum ordinal, both ends must share the same CommandType order.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

public class CommandCodec {

    public static void sendKeepLoggedIn(Connection conn,
            KeepLoggedIn message, HostAddress addr) {
        ExposedByteStream out = new ExposedByteStream();
        out.writeByte((byte)CommandType.KEEP_LOGGED_IN.ordinal());
        KeepLoggedIn.CODEC.write(message, out);
        conn.send(addr, DeliveryMode.GUARANTEED, out);
    }


    public static void sendLogout(Connection connection, HostAddress address,
            SessionId sessionId) {
        ExposedByteStream out = new ExposedByteStream();
        out.writeByte((byte)CommandType.LOGOUT.ordinal());
        SessionId.CODEC.write(sessionId, out);
        connection.send(address, DeliveryMode.GUARANTEED, out);
    }

    private static void reportParseError(UdpAuthListener listener, HostAddress address, BitInputStream is,
            CommandType type, Exception ex) {
        // The message names the command being read, for example "Was parsing DISCONNECTED and did
        // not receive all info.", and the exception is passed along as the cause.
        listener.onError(address, is, type,
            new StringBuilder().append("Was parsing ").append(type).append(" and did not receive all info.").toString(), ex);
    }

    public static void sendLogin(Connection connection,
            HostAddress address, UUID nuuid) {
        // Send request
        ExposedByteStream out = new ExposedByteStream();
        out.writeByte((byte)CommandType.LOGIN.ordinal());
        // The UUID travels as two 64-bit longs, most significant half first.
        out.writeLong(nuuid.getMostSignificantBits());
        out.writeLong(nuuid.getLeastSignificantBits());
        connection.send(address, DeliveryMode.GUARANTEED, out);
    }

    public static void sendLoginConfirmation(Connection connection,
            HostAddress address) {
        ExposedByteStream out = new ExposedByteStream();
        // Carries no payload; the header byte alone identifies it.
        out.writeByte((byte)CommandType.LOGIN_CONFIRMATION.ordinal());
        connection.send(address, DeliveryMode.GUARANTEED, out);
    }

    /**
     * Parses a command and handles it using the given UdpAuthListener.
     *
     * @return the type of command we received.
     *
     * @param listener listener for invalid/bad commands
     */
    public static CommandType parseCommand(UdpAuthListener listener, HostAddress a, BitInputStream in) {
        // Read the header
        byte mb;

        try {
            // A failed header read is reported as a disconnect and returns EOF without reading any
            // further.
            mb = in.readByte();
        } catch (Exception ex) {
            listener.onDisconnect(a, in);

            return CommandType.EOF;
        }

        // The byte is signed, so header values from 128 up read as negative and are rejected here,
        // along with any value past the last constant.
        if (mb < 0 || mb >= CommandType.values().length) {
            listener.onTimeout(a, in);

            return CommandType.INVALID_COMMAND;
        }

        CommandType type = CommandType.values()[mb];

        switch (type) {
        case LOGIN_SUCCESSFUL:
        {
            LoginResult2 result;

            try {
                result = (LoginResult2)LoginResult2.NULL_HANDLER.read(in);
            } catch (Exception ex) {
                // On a truncated or malformed payload the listener gets onError instead of its
                // callback, and CORRUPT is returned; each case below follows the same pattern.
                reportParseError(listener, a, in, type, ex);

                return CommandType.CORRUPT;
            }

            listener.onLoginResponse(a, in, result);
            break;
        }
        case LOGIN_CHALLENGE:
        {
            String nonce;

            try {
                nonce = in.readLatin1String();
            } catch (Exception ex) {
                reportParseError(listener, a, in, type, ex);

                return CommandType.CORRUPT;
            }

            listener.onLoginFailed(a, in, nonce);
            break;
        }
        case DISCONNECTED:
        {
            NamedUuid data;

            try {
                data = (NamedUuid)NamedUuid.factory.read(in);
            } catch (Exception ex) {
                reportParseError(listener, a, in, type, ex);

                return CommandType.CORRUPT;
            }

            listener.onDisconnectMessage(a, in, data);
            break;
        }
        case KEEP_LOGGED_IN_RESPONSE: {
            listener.onConnect(a, in);
            break;
        }
        // Types that are in range but have no decoder here, such as the LOGIN request this class
        // sends, get the same onTimeout and INVALID_COMMAND result as an out-of-range header.
        default:
            listener.onTimeout(a, in);

            return CommandType.INVALID_COMMAND;
        }

        return type;
    }
}
