/*
 * Message kinds for the account protocol, whose ordinals are the one-byte tags written and read by
 * CommandChannel. Declaration order is therefore part of the wire format. isValidCommand marks
 * INVALID_COMMAND, EOF and CORRUPT as not valid and every other kind as valid.
 */
package unnamed;

public enum CommandType {
    LOGIN,
    LOGIN_RESPONSE,
    LOGIN_CHALLENGE,
    CREATE_ACCOUNT,
    CREATE_ACCOUNT_RESPONSE,
    INVALID_COMMAND,
    EOF,
    LOGIN_SUCCESSFUL,
    CORRUPT,
    LOGOUT,
    IP_BLOCKED,
    DISCONNECTED,
    REGISTER_KEY,
    REGISTER_KEY_RESPONSE,
    KEEP_LOGGED_IN,
    UPDATE_ACCOUNT,
    UPDATE_ACCOUNT_RESPONSE,
    RESET_PASSWORD_REQUEST,
    RESET_PASSWORD_RESPONSE,
    PASSWORD_CHANGE_CODE_REQUEST,
    PASSWORD_CHANGE_CODE_RESPONSE,
    RETRIEVE_ACCOUNT_REQUEST,
    RETRIEVE_ACCOUNT_RESPONSE,
    KEEP_LOGGED_IN_RESPONSE,
    LOGIN_CONFIRMATION,
    HARDWARE_REPORT_SUBMISSION,
    BUG_REPORT_SUBMISSION_RESPONSE,
    // The UDP server-list service (MessageDispatcher) shares this numbering.
    SERVER_LIST_REQUEST,
    SERVER_LIST_RESPONSE,
    SERVER_LIST_ADD_REQUEST,
    SERVER_LIST_ADD_RESPONSE;

    public static boolean isValidCommand(CommandType command) {
        switch (command) {
            case INVALID_COMMAND:
                return false;

            case EOF:
                return false;

            case CORRUPT:
                return false;

            default:
                return true;
        }
    }
}
