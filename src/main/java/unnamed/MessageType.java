package unnamed;

/**
 * Commands of the account service's game-storage protocol (routing header GAME_STORAGE). Each
 * packet starts with the ordinal as one byte, so the order of the constants is the wire format.
 */
public enum MessageType
{
    // Used only inside the parser, never sent
    INVALID_COMMAND,
    EOF,
    CORRUPT,

    STORAGE_REQUEST,
    STORAGE_RESPONSE,
    STORAGE_UPDATE_REQUEST,
    STORAGE_UPDATE_RESPONSE
}
