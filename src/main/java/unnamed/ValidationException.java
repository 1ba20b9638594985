package unnamed;

/**
 * Thrown when a value given to an option breaks one of its rules. The message says why.
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
