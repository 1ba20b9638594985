package unnamed;

//Possible commands
public enum CommandType2 {
    
    //Dummy command, preventing default 0 can be interpreted as valid message
    INVALID_COMMAND,
    
    //These commands are used internally in the parser, and are not send across the network
    EOF,
    CORRUPT,
    
    //Actual messages
    VERSION_REQUEST,
    VERSION_RESPONSE;
    
    /**
     * Checks whether the specified command is a valid command. These commands are
     * internal, and cannot be send across the network
     * @param command The command to check
     * @return True if the command is a valid command for network transmission, false
     * otherwise
     * @see CommandType2#INVALID_COMMAND
     * @see CommandType2#EOF
     * @see CommandType2#CORRUPT
     */
    public static boolean isValidCommand(CommandType2 command) {
        // A null command throws NullPointerException here. Any constant added later counts as
        // valid unless it is listed with these.
        switch(command) {
            case INVALID_COMMAND:
            case EOF:
            case CORRUPT:
                return false;
            default:
                return true;
        }
    }
    
};
