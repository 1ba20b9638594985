/*
 * Holds a login's username, nickname, password and password-expiry flag, with copying, a text form
 * and value equality over all four fields; FORMATTER is one codec instance shared for the type.
 */
package unnamed;

public class UserAccount {
	private String username;
	private String nickname;
	private String password;
	private boolean passwordExpires;

	public UserAccount() {
	}

	/**
	 * Copies field values; the copy shares the same String objects, which cannot change.
	 */
	public UserAccount(UserAccount user) {
		username = user.username;
		nickname = user.nickname;
		password = user.password;
		passwordExpires = user.passwordExpires;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickName) {
		this.nickname = nickName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isPasswordExpires() {
		return passwordExpires;
	}

	public void setPasswordExpires(boolean passwordExpires) {
		this.passwordExpires = passwordExpires;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public static final ObjectCodec FORMATTER = new UserAccountCodec();

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<");
		// Each value is wrapped in a backtick and an apostrophe, and null prints as null, e.g.
		// <username=`x', ...>.
		buffer.append("username=`").append(username).append("'");
		buffer.append(", nickname=`").append(nickname).append("'");
		buffer.append(", password=`").append(password).append("'");
		buffer.append(", passwordExpires=`").append(passwordExpires).append("'");
		buffer.append(">");
		return buffer.toString();
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = 31 * result + (nickname == null ? 0 : nickname.hashCode());
		result = 31 * result + (password == null ? 0 : password.hashCode());
		// Uses the same fields as equals, so equal accounts hash alike; the fields are mutable, so
		// changing one after storing the account as a hash key leaves it under the old hash.
		result = 31 * result + (passwordExpires ? 1231 : 1237);
		result = 31 * result + (username == null ? 0 : username.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		} else if (this.getClass() != obj.getClass()) {
			return false;
		} else {
			UserAccount other = (UserAccount) obj;
			if (nickname == null) {
				if (other.nickname != null) {
					return false;
				}
			} else if (!nickname.equals(other.nickname)) {
				return false;
			}

			if (password == null) {
				if (other.password != null) {
					return false;
				}
			} else if (!password.equals(other.password)) {
				return false;
			}

			if (passwordExpires != other.passwordExpires) {
				return false;
			} else {
				if (username == null) {
					if (other.username != null) {
						return false;
					}
				} else if (!username.equals(other.username)) {
					return false;
				}

				return true;
			}
		}
	}
}
