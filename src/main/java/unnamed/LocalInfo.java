package unnamed;

/**
 * The local user as announced to a chat room at login: the session profile plus the routing
 * header of the local voice connection, which the room answers to.
 */
public class LocalInfo extends SessionClient {
	protected byte source;

	public LocalInfo() {
	}

	public LocalInfo(SessionClient user) {
		super(user);
	}

	public byte getSource() {
		return source;
	}

	public void setSource(byte source) {
		this.source = source;
	}

	/**
	 * A chat room knows its members by vapor id: the voice connection signs its messages with it
	 * and finds the speakers by it (the session id stays private to the account service).
	 */
	public java.util.UUID getUuid() {
		return getVaporId();
	}
}
