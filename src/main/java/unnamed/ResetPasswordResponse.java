package unnamed;

/**
 * The answer to a password reset. The token carries the service's message; the reset went through
 * when the emailed code was verified and the account is active.
 */
public class ResetPasswordResponse {
	public static final ObjectCodec serializer = new ResetPasswordResponseSerializer();

	private String token;
	private boolean active;
	private boolean sent;
	private boolean verified;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMessage() {
		return getToken();
	}

	public void setMessage(String message) {
		setToken(message);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isSuccessful() {
		return verified && active;
	}

	public void setSuccess(boolean success) {
		verified = success;
		active = success;
	}
}
