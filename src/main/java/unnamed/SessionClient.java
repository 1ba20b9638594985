package unnamed;

import java.util.UUID;

/**
 * A logged-in user as others may see it: the network profile plus the session id the account
 * service handed out at login. Game servers validate a joining player by this session id.
 */
public class SessionClient extends LoginClient {
	public static final ObjectCodec SERIALIZER = VaporProfile.SERIALIZER;

	protected UUID sessionId;

	public SessionClient() {
	}

	/**
	 * Copies only the public part, so an AccountInfo passed in leaves its private fields behind.
	 */
	public SessionClient(SessionClient other) {
		super(other);
		sessionId = other.sessionId;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(super.toString());
		buffer.replace(buffer.length() - 1, buffer.length(), "");
		buffer.append(", sessionId=").append(sessionId);
		buffer.append(">");
		return buffer.toString();
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public UUID getUuid() {
		return getSessionId();
	}

	public String getName() {
		return getNickName();
	}

	public UUID getPlayerId() {
		return getVaporId();
	}
}
