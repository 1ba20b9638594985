/*
 * Holds four strings and carries them over a bit stream through DEFAULT_CODEC. The codec writes
 * email, nickname, new password and current password in that fixed order, and reads them back in
 * the same order into a fresh instance.
 */
package unnamed;

/**
 * An account update request (VaporClient.updateAccount): new email, nickname and password, and the
 * current password that authorises the change. An empty new password keeps the old one.
 */
public class ServerConfig2 {
	public static final ObjectCodec DEFAULT_CODEC = new Codec();

	private String email;
	private String nickname;
	private String password;
	private String currentPassword;

	public ServerConfig2() {
	}

	/**
	 * Copies all four fields from other; the two instances share the same String references, which
	 * is harmless because Strings are immutable.
	 */
	public ServerConfig2(ServerConfig2 other) {
		email = other.email;
		nickname = other.nickname;
		password = other.password;
		currentPassword = other.currentPassword;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	/**
	 * The read and write orders must match field for field. A field added in one method must go in
	 * at the same position in the other, or every later string is read into the wrong field.
	 */
	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			ServerConfig2 config = new ServerConfig2();
			config.setEmail((String) StringCodec.dataCodec.read(in));
			config.setNickname((String) StringCodec.dataCodec.read(in));
			config.setPassword((String) StringCodec.dataCodec.read(in));
			config.setCurrentPassword((String) StringCodec.dataCodec.read(in));
			return config;
		}

		public void write(Object value, BitOutputStream out) {
			ServerConfig2 config = (ServerConfig2) value;
			StringCodec.dataCodec.write(config.getEmail(), out);
			StringCodec.dataCodec.write(config.getNickname(), out);
			StringCodec.dataCodec.write(config.getPassword(), out);
			StringCodec.dataCodec.write(config.getCurrentPassword(), out);
		}
	}
}
