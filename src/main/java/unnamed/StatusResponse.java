package unnamed;

/**
 * The account service's answer to a version request (VERSIONING): the current game version, or a
 * message when the request was refused.
 */
public class StatusResponse {
    public static final ObjectCodec CODEC = new StatusResponseCodec();

    private boolean invalidRequest;
    private String message;
    private String version;

    public boolean isInvalidRequest() {
        return invalidRequest;
    }

    public void setInvalidRequest(boolean invalidRequest) {
        this.invalidRequest = invalidRequest;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "<invalidRequest=" + invalidRequest + ", message=" + message + ", version=" + version + ">";
    }
}
