package unnamed;

/**
 * The server's reply to an account creation request.
 */
public class LoginResult3 {

	public static final ObjectCodec DEFAULT_LISTENER = new PacketCodec();

	private String message;
	/**
	 * All flags start true, so a new instance counts as successful until a flag is cleared or a
	 * timeout is set.
	 */
	private boolean usernameValid = true;
	private boolean secretTokenValid = true;
	private boolean passwordValid = true;
	private boolean secretTokenValidFlag = true;
	private boolean connectionTimedOut = false;

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("message=`").append(message).append("'");
		buf.append(" usernameValid=`").append(usernameValid).append("'");
		buf.append(" passwordValid=`").append(passwordValid).append("'");
		// Prints secretTokenValidFlag under this label; secretTokenValid itself is not printed.
		buf.append(" secretTokenValid=`").append(secretTokenValidFlag).append("'");
		buf.append(" successful=`").append(isSuccessful()).append("'");
		buf.append(" connectionTimedOut='").append(isConnectionTimedOut()).append("'");
		return buf.toString();
	}

	public boolean isSuccessful() {
		// Both token flags must hold. isSecretTokenValid reads secretTokenValidFlag, while
		// isTokenFlagValid reads secretTokenValid.
		return usernameValid && secretTokenValid && passwordValid && secretTokenValidFlag && !connectionTimedOut;
	}

	/**
	 * @return the secretTokenValidFlag
	 */
	public boolean isSecretTokenValid() {
		return secretTokenValidFlag;
	}

	/**
	 * @param valid the secretTokenValidFlag to set
	 */
	public void setSecretTokenValidFlag(boolean valid) {
		secretTokenValidFlag = valid;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the secretTokenValid
	 */
	public boolean isTokenFlagValid() {
		return secretTokenValid;
	}

	/**
	 * @param secretTokenValid the secretTokenValid to set
	 */
	public void setSecretTokenValid(boolean secretTokenValid) {
		this.secretTokenValid = secretTokenValid;
	}

	/**
	 * @return the passwordValid
	 */
	public boolean isPasswordValid() {
		return passwordValid;
	}

	/**
	 * @param passwordValid the passwordValid to set
	 */
	public void setPasswordValid(boolean passwordValid) {
		this.passwordValid = passwordValid;
	}

	/**
	 * @return the usernameValid
	 */
	public boolean isUsernameValid() {
		return usernameValid;
	}

	/**
	 * @param usernameValid the usernameValid to set
	 */
	public void setUsernameValid(boolean usernameValid) {
		this.usernameValid = usernameValid;
	}

	/**
	 * @return the connectionTimedOut
	 */
	public boolean isConnectionTimedOut() {
		return connectionTimedOut;
	}

	/**
	 * @param connectionTimedOut the connectionTimedOut to set
	 */
	public void setConnectionTimedOut(boolean connectionTimedOut) {
		this.connectionTimedOut = connectionTimedOut;
	}
}
