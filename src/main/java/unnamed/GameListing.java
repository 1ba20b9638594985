/*
 * Extends LoginClient with a game id, a game server address, a chat-hosting flag and a chat
 * routing header byte, and keeps these fields in step across copying, cloning and string output.
 * Both copyFrom and clone give the new listing its own HostAddress built from the source's, so the
 * two listings never share that address instance; a null address stays null.
 */
package unnamed;

public class GameListing extends LoginClient {
	protected int gameId;
	protected HostAddress gameServerIp;
	protected boolean hostingChat;
	protected byte chatRoutingHeader;

	public GameListing() {
	}

	public GameListing(GameListing other) {
		copyFrom(other);
	}

	public GameListing(LoginClient user) {
		super(user);
	}

	public void copyFrom(GameListing other) {
		super.copyFrom(other);
		gameId = other.gameId;
		if (other.gameServerIp != null) {
			gameServerIp = new HostAddress(other.gameServerIp);
		} else {
			gameServerIp = null;
		}

		hostingChat = other.hostingChat;
		chatRoutingHeader = other.chatRoutingHeader;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(super.toString());
		// Drops the last character of the inherited text, then appends these fields and a closing
		// '>' in its place; an empty inherited string would make this replace throw.
		buffer.replace(buffer.length() - 1, buffer.length(), "");
		buffer.append(", gameId=").append(gameId);
		buffer.append(", gameServerIp=").append(gameServerIp);
		buffer.append(", hostingChat=").append(hostingChat);
		buffer.append(", chatRoutingHeader=").append(chatRoutingHeader);
		buffer.append(">");
		return buffer.toString();
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public HostAddress getGameServerIp() {
		return gameServerIp;
	}

	public void setGameServerIp(HostAddress gameServerIp) {
		this.gameServerIp = gameServerIp;
	}

	@Override
	protected Object clone() {
		GameListing copy = (GameListing) super.clone();
		copy.gameServerIp = gameServerIp != null ? new HostAddress(gameServerIp) : null;
		return copy;
	}

	public boolean isHostingChat() {
		return hostingChat;
	}

	public void setHostingChat(boolean hostingChat) {
		this.hostingChat = hostingChat;
	}

	public byte getChatRoutingHeader() {
		return chatRoutingHeader;
	}

	public void setChatRoutingHeader(byte chatRoutingHeader) {
		this.chatRoutingHeader = chatRoutingHeader;
	}
}
