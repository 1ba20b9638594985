package unnamed;

/**
 * Told the account service's answer to a version request (CommandHandler).
 */
public interface CommandListener {
    void handleVersionResponse(StatusResponse response);
}
