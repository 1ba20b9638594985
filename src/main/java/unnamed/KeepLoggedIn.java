package unnamed;

import java.util.UUID;

/**
 * The UDP keep-alive sent to the account service every 30 s while logged in: the private session
 * key from the login reply proves who is still there.
 */
public class KeepLoggedIn {
	public static final ObjectCodec CODEC = new Codec();

	private UUID sessionKey;

	public KeepLoggedIn() {
	}

	public KeepLoggedIn(UUID sessionKey) {
		this.sessionKey = sessionKey;
	}

	public UUID getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(UUID sessionKey) {
		this.sessionKey = sessionKey;
	}

	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			return new KeepLoggedIn((UUID) UuidSerializer.uuidSerializer.read(in));
		}

		public void write(Object value, BitOutputStream out) {
			UuidSerializer.uuidSerializer.write(((KeepLoggedIn) value).getSessionKey(), out);
		}
	}
}
