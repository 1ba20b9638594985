package unnamed;

/**
 * The account service's answer to a validation request (ValidationClient.validate): whether the
 * user and the game key are valid and whether the account owns the game. The service signs it
 * (see CommandProtocol), so it cannot be made up on the way.
 */
public class AuthResult {
	public static final ObjectCodec CODEC = new DecoderState();

	private SessionClient userInfo;
	private String message;
	private boolean userValid;
	private boolean gameValid;
	private boolean userOwnsGame;

	public SessionClient getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(SessionClient userInfo) {
		this.userInfo = userInfo;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isUserValid() {
		return userValid;
	}

	public void setUserValid(boolean userValid) {
		this.userValid = userValid;
	}

	public boolean isGameValid() {
		return gameValid;
	}

	public void setGameValid(boolean gameValid) {
		this.gameValid = gameValid;
	}

	public boolean isUserOwnsGame() {
		return userOwnsGame;
	}

	public void setUserOwnsGame(boolean userOwnsGame) {
		this.userOwnsGame = userOwnsGame;
	}

	/**
	 * A player may play only when the user and the game are valid and the account owns the game.
	 */
	public boolean isValid() {
		return userValid && gameValid && userOwnsGame;
	}

	@Override
	public String toString() {
		return "<userInfo=" + userInfo + ", message=" + message + ", userValid=" + userValid + ", gameValid=" + gameValid
				+ ", userOwnsGame=" + userOwnsGame + ">";
	}
}
