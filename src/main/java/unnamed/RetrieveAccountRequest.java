/*
 * Carries the one game key an account lookup needs, and encodes it for sending through the shared
 * CODEC.
 */
package unnamed;

import java.util.UUID;

/**
 * Asks which account a game key was registered to (VaporClient.retrieveAccount).
 */
public class RetrieveAccountRequest {
	public static final ObjectCodec CODEC = new Codec();

	private UUID gameKey;

	public UUID getGameKey() {
		return gameKey;
	}

	public void setGameKey(UUID gameKey) {
		this.gameKey = gameKey;
	}

	/**
	 * Only the key is written, with the shared UUID serializer; reading builds a fresh request
	 * around the decoded key, so the two stay symmetric.
	 */
	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			RetrieveAccountRequest request = new RetrieveAccountRequest();
			request.setGameKey((UUID) UuidSerializer.uuidSerializer.read(in));
			return request;
		}

		public void write(Object value, BitOutputStream out) {
			UuidSerializer.uuidSerializer.write(((RetrieveAccountRequest) value).getGameKey(), out);
		}
	}
}
