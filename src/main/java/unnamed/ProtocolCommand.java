package unnamed;

/**
 * Commands of the friend protocol (routing header FRIEND), between a client and the account
 * service's friend server and directly between friends. The ordinal is the command byte, so the
 * order is the wire format.
 */
public enum ProtocolCommand {
    // Used only inside the parser, never sent
    INVALID_COMMAND,
    EOF,
    CORRUPT,

    // client to friend server
    FRIEND_ADD,
    FRIEND_REMOVE_REQUEST,
    SQUELCH_USER,
    BLOCK_USER,
    FRIEND_IM_RELAY_REQUEST,
    JOINED_GAME,
    HOSTING_CHAT,
    NO_LONGER_HOSTING_CHAT,
    FRIEND_INFO_REQUEST,

    // friend server to client
    FRIEND_INFO,
    FRIEND_ADD_RESPONSE,
    FRIEND_INVITE,
    FRIEND_IM_RELAY,
    FRIEND_REMOVED_YOU,

    // between friends
    FRIEND_HELLO,
    FRIEND_HELLO_RESPONSE,
    FRIEND_IM,
    FRIEND_KEEP_ALIVE
}
