package unnamed;

import java.util.UUID;

/**
 * A friend as this client knows it: the friend's listing (address, whether logged in, the game
 * server played on, a hosted chat room) plus how the two clients reach each other: the real
 * address when the friend is behind a NAT, whether the friend is reachable directly (local), and
 * the hello exchange.
 */
public class RelayMessage extends GameListing {
	private HostAddress realAddress;
	private boolean local;
	private boolean helloReceived;
	private boolean helloSent;
	private boolean connected;

	public RelayMessage(GameListing listing) {
		update(listing);
		if (listing instanceof RelayMessage) {
			RelayMessage other = (RelayMessage) listing;
			realAddress = other.realAddress;
			local = other.local;
			helloReceived = other.helloReceived;
			helloSent = other.helloSent;
			connected = other.connected;
		}
	}

	/**
	 * Takes over a newer listing of this friend; the local state stays.
	 */
	public void update(GameListing listing) {
		if (listing != this) {
			copyFrom(listing);
		}
	}

	public HostAddress getRealAddress() {
		return realAddress;
	}

	public void setRealAddress(HostAddress realAddress) {
		this.realAddress = realAddress;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isHelloReceived() {
		return helloReceived;
	}

	public void setHelloReceived(boolean helloReceived) {
		this.helloReceived = helloReceived;
	}

	public boolean isHelloSent() {
		return helloSent;
	}

	public void setHelloSent(boolean helloSent) {
		this.helloSent = helloSent;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isOnline() {
		return isLoggedIn();
	}

	public String getUsername() {
		return getNickName();
	}

	public String getNickname() {
		return getNickName();
	}

	public String getName() {
		return getNickName();
	}

	/**
	 * The id of the game server the friend plays on; 0 when not playing.
	 */
	public int getStatus() {
		return getGameId();
	}

	/**
	 * The address of the game server the friend plays on, or null.
	 */
	public HostAddress getServer() {
		return getGameServerIp();
	}

	public HostAddress getGame() {
		return getGameServerIp();
	}

	public HostAddress getCurrentGame() {
		return getGameServerIp();
	}

	/**
	 * The game the friend plays in (its game server's address), or null: EntryComparator lists
	 * friends in a game first.
	 */
	public HostAddress getTeam() {
		return getGameServerIp();
	}

	/** Online friends come next in EntryComparator's order. */
	public boolean isPlayable() {
		return isOnline();
	}

	public UUID getId() {
		return getVaporId();
	}
}
