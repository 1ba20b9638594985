/*
 * Unchecked exception that carries a message, a cause, both or neither, so callers need not
 * declare it.
 */
package unnamed;

public class AppException extends RuntimeException {
    public AppException() {}

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
