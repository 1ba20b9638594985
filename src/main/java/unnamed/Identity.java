/*
 * Carries a user's session client together with a game id, and serializes them over bit streams
 * through the nested codec. The user info goes through VaporProfile.registry first, then the game
 * id as a full int.
 */
package unnamed;

/**
 * A validation request: which user, for which game (the game id, 1 for this game).
 */
public class Identity {
	public static final ObjectCodec codec = new Codec();

	private SessionClient userInfo;
	private int gameId;

	public Identity() {
	}

	public Identity(SessionClient userInfo, int gameId) {
		this.userInfo = userInfo;
		this.gameId = gameId;
	}

	public SessionClient getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(SessionClient userInfo) {
		this.userInfo = userInfo;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			Identity identity = new Identity();
			// The read order must mirror write (user info, then the int); swapping either side
			// would shift every following field in the stream.
			identity.setUserInfo((SessionClient) VaporProfile.registry.read(in));
			identity.setGameId(in.readInt());
			return identity;
		}

		public void write(Object value, BitOutputStream out) {
			Identity identity = (Identity) value;
			VaporProfile.registry.write(identity.getUserInfo(), out);
			out.writeInt(identity.getGameId());
		}
	}
}
