/*
 * Result of a bug report, with a success flag and a message, plus the shared codec for the type.
 */
package unnamed;

public class BugReportResult {

	public final static ObjectCodec SERIALIZER = new NamedValueSerializer2();

	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
