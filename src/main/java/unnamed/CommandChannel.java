/*
 * Reads and writes tagged account-service messages over a pair of bit streams. Each message is one
 * byte holding a CommandType ordinal, then a payload encoded by that type's codec, then padding to
 * a byte boundary. readCommand decodes only the response types it lists, passes the decoded object
 * to the Visitor, and returns the type. The send methods each pair a request object with its codec
 * and tag, and go through writeCommand. Reads and writes are independent, but each side must
 * finish one whole message before starting the next.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public class CommandChannel {
    private Visitor handler;
    private BitInputStream reader;
    private BitOutputStream writer;

    public CommandChannel(Visitor handler, InputStream input, OutputStream output) {
        this.handler = handler;
        writer = new BitOutputStream(output);
        reader = new BitInputStream(input);
    }

    public CommandType readCommand() {
        byte command = reader.readByte();
        // The byte is signed, so a negative tag or one past the last ordinal is rejected before
        // any payload is read.
        if ((command < 0) || (command >= CommandType.values().length)) {
            return CommandType.INVALID_COMMAND;
        }
        CommandType type = CommandType.values()[command];
        switch (type) {
            case LOGIN_RESPONSE:
                handler.visit((LoginResult2) LoginResult2.NULL_HANDLER.read(reader));
            break;

            case CREATE_ACCOUNT_RESPONSE:
                handler.visit((LoginResult3) LoginResult3.DEFAULT_LISTENER.read(reader));
            break;

            case IP_BLOCKED:
               handler.visit((ValueHolder) ValueHolder.factory.read(reader));
            break;

            case REGISTER_KEY_RESPONSE:
                handler.visit((AuthStatus) AuthStatus.serializer.read(reader));
            break;

            case UPDATE_ACCOUNT_RESPONSE:
                handler.visit((LoginStatus) LoginStatus.DEFAULT_CALLBACK.read(reader));
            break;

            case RESET_PASSWORD_RESPONSE:
                handler.visit((ResetPasswordResponse) ResetPasswordResponse.serializer.read(reader));
            break;

            case PASSWORD_CHANGE_CODE_RESPONSE:
                handler.visit((LoginResult) LoginResult.DEFAULT_VALIDATOR.read(reader));
            break;

            case RETRIEVE_ACCOUNT_RESPONSE:
                handler.visit((Option) Option.serializer.read(reader));
            break;

            case BUG_REPORT_SUBMISSION_RESPONSE:
                handler.visit((BugReportResult) BugReportResult.SERIALIZER.read(reader));
            break;

            // A tag that is in range but has no decoder here, such as LOGIN, also yields
            // INVALID_COMMAND, and the stream is not realigned.
            default:
                return CommandType.INVALID_COMMAND;
        }
        // Skips the payload's trailing pad bits so the next tag starts on a byte boundary,
        // matching padToByte in writeCommand.
        reader.alignToByte();
        return type;
    }

    /**
     * The tag byte is the enum ordinal, so reordering or inserting CommandType constants changes
     * the wire numbering on both sides.
     */
    public void writeCommand(Object value, ObjectCodec codec, byte commandValue) {
        writer.writeByte(commandValue);
        codec.write(value, writer);
        writer.padToByte();
    }

    public void sendHardwareReport(ConnectionInfo info) {
        writeCommand(info, ConnectionInfo.CODEC, (byte) CommandType.HARDWARE_REPORT_SUBMISSION.ordinal());
    }

    public void sendCreateAccount(UserAccount account) {
        writeCommand(account, UserAccount.FORMATTER, (byte) CommandType.CREATE_ACCOUNT.ordinal());
    }

    public void sendUpdateAccount(ServerConfig2 config) {
        writeCommand(config, ServerConfig2.DEFAULT_CODEC, (byte) CommandType.UPDATE_ACCOUNT.ordinal());
    }

    public void sendLogin(LoginRequest request) {
        writeCommand(request, LoginRequest.CODEC, (byte) CommandType.LOGIN.ordinal());
    }

    public void sendRegisterKey(GameSession session) {
        writeCommand(session, GameSession.SERIALIZER, (byte) CommandType.REGISTER_KEY.ordinal());
    }

    public void sendResetPassword(ResetPasswordRequest request) {
        writeCommand(request, ResetPasswordRequest.CODEC, (byte) CommandType.RESET_PASSWORD_REQUEST.ordinal());
    }

    public void sendPasswordChangeCode(LabelHolder holder) {
        writeCommand(holder, LabelHolder.codec, (byte) CommandType.PASSWORD_CHANGE_CODE_REQUEST.ordinal());
    }

    public void sendRetrieveAccount(RetrieveAccountRequest request) {
        writeCommand(request, RetrieveAccountRequest.CODEC, (byte) CommandType.RETRIEVE_ACCOUNT_REQUEST.ordinal());
    }
}
