package unnamed;

/**
 * Indicates a specific step in the processing of server information.
 */
public enum ServerStage
{
    /**
     * Indicates that we are processing server entries received from a friend.
     */
    FRIEND,
    
    /**
     * Indicates that we're authenticating.
     */
    AUTHENTICATION,
    
    /**
     * Indicates that we're validating.
     */
    VALIDATION,
    
    /**
     * Indicates that we need to get information from the list server.
     */
    SERVER_LIST,
    
    /**
     * Indicates that we need to handle a list of servers from the 
     * list server.
     */
    SERVER_LIST_HANDLER,
    
    /**
     * Indicates that we're checking server client versions.
     */
    VERSIONING,

    /**
     * Declaration order fixes each stage's ordinal(). This stage sits between VERSIONING and
     * SERVER_INFO, so inserting stages shifts the ordinals of later ones.
     */
    FIREWALL_CHECKER,

    /**
     * Indicates that we're getting server information.
     */
    SERVER_INFO,
    
    /**
     * Indicates that we're pinging a server.
     */
    PING,
    
    /**
     * Indicates that we're reading games from storage.
     */
    GAME_STORAGE
}
