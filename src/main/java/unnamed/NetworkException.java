/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception.
 */
package unnamed;

public class NetworkException
extends Exception {
    public NetworkException() {
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
