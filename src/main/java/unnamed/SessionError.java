package unnamed;

/**
 * Client-side errors defined for Vapor.
 */
public enum SessionError {
    /** no error code set */
    UNSET,
    /** invalid session id */
    INVALID_SESSION_ID,
    /** invalid game id */
    INVALID_GAME_ID,
    /** server-side error occurred */
    SERVER_SIDE_ERROR
}
