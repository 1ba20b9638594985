/*
 * Carries the outcome of a login: a message plus username and server validity flags, both true by
 * default, so a fresh result counts as successful until a check clears one.
 */
package unnamed;

public class LoginResult {
	public static final ObjectCodec DEFAULT_VALIDATOR = new ShipStateCodec();
	private String message;
	private boolean usernameValid = true;
	private boolean serverValid = true;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isUsernameValid() {
		return usernameValid;
	}

	public void setUsernameValid(boolean usernameValid) {
		this.usernameValid = usernameValid;
	}

	public void setServerValid(boolean serverValid) {
		this.serverValid = serverValid;
	}

	/**
	 * Success requires both flags to be true.
	 */
	public boolean isSuccessful() {
		if (serverValid && usernameValid)
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("message=`").append(message).append("'");
		sb.append(", usernameValid=`").append(usernameValid).append("'");
		// The server flag shows only through this combined value.
		sb.append(", successful=`").append(isSuccessful()).append("'");
		sb.append(">");
		return sb.toString();
	}
}
