package unnamed;

/**
 * A user as seen on the network: the profile plus the address the user is reached at and whether
 * the user is logged in to the account service.
 */
public class LoginClient extends VaporProfile {
	protected HostAddress address;
	protected boolean loggedIn;

	public LoginClient() {
	}

	public LoginClient(LoginClient other) {
		copyFrom(other);
	}

	public void copyFrom(LoginClient other) {
		super.copyFrom(other);
		address = other.address;
		loggedIn = other.loggedIn;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(super.toString());
		buffer.replace(buffer.length() - 1, buffer.length(), "");
		buffer.append(", address=").append(address);
		buffer.append(", loggedIn=").append(loggedIn);
		buffer.append(">");
		return buffer.toString();
	}

	public HostAddress getAddress() {
		return address;
	}

	public void setAddress(HostAddress address) {
		this.address = address;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
