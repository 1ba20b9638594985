package unnamed;

/**
 * Describes a game server: where it is, what it runs and how full it is, and, when a server
 * registers itself in the public list, the account it registers with. It serves as the server-list
 * entry, the server-info answer, the target of a join and a friend's "joined game" status.
 */
public class LoadRequest implements Cloneable {
	public static final ObjectCodec CODEC = new Codec();
	public static final ObjectCodec DEFAULT_ADAPTER = CODEC;
	public static final ObjectCodec serializer = CODEC;

	private HostAddress address;
	private int gameId;
	private String name;
	private String mapName;
	private int version;
	private int playerCount;
	private int maxPlayers;
	private int ping;
	private int mode;
	private String joinKey;
	private String username;
	private String token;

	public HostAddress getAddress() {
		return address;
	}

	public void setAddress(HostAddress address) {
		this.address = address;
	}

	/**
	 * The id the account service gave the server when it registered; 0 for an unlisted server.
	 */
	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	/**
	 * The server's name; null when none is known.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getServerName() {
		return getName();
	}

	public void setServerName(String serverName) {
		setName(serverName);
	}

	/**
	 * The name, or the address for a server known only by its address.
	 */
	public String getDisplayName() {
		if (name != null) {
			return name;
		}
		return String.valueOf(address);
	}

	/**
	 * Identifies the server in a list: its address.
	 */
	public Object getKey() {
		return address;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getPlayerCount() {
		return playerCount;
	}

	public void setPlayerCount(int playerCount) {
		this.playerCount = playerCount;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public void setMaxPlayers(int maxPlayers) {
		this.maxPlayers = maxPlayers;
	}

	/**
	 * Round-trip time in ms, as measured by this client; not sent.
	 */
	public int getPing() {
		return ping;
	}

	public void setPing(int ping) {
		this.ping = ping;
	}

	/**
	 * How the server is joined: 1 for a direct join (a local server, a configured host).
	 */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDeltaMode(int mode) {
		setMode(mode);
	}

	public String getJoinKey() {
		return joinKey;
	}

	public void setJoinKey(String joinKey) {
		this.joinKey = joinKey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public LoadRequest clone() {
		try {
			return (LoadRequest) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	/**
	 * The same server: the same address (getKey), whatever its info says now; the server list
	 * finds a server's row by it.
	 */
	public boolean equals(Object other) {
		return other instanceof LoadRequest && ObjectUtils.equal(address, ((LoadRequest) other).address);
	}

	public int hashCode() {
		return address == null ? 0 : address.hashCode();
	}

	public String toString() {
		return "<address=" + address + ", name=" + name + ", map=" + mapName + ", version=" + version + ", players="
				+ playerCount + "/" + maxPlayers + ", ping=" + ping + ", mode=" + mode + ">";
	}

	private static class Codec implements ObjectCodec {
		public Object read(BitInputStream in) {
			LoadRequest request = new LoadRequest();
			request.setAddress((HostAddress) HostAddress.STRING_CODEC.read(in));
			request.setGameId(in.readInt());
			request.setName((String) StringCodec.dataCodec.read(in));
			request.setMapName((String) StringCodec.dataCodec.read(in));
			request.setVersion(in.readInt());
			request.setPlayerCount(in.readInt());
			request.setMaxPlayers(in.readInt());
			request.setMode(in.readInt());
			request.setJoinKey((String) StringCodec.dataCodec.read(in));
			request.setUsername((String) StringCodec.dataCodec.read(in));
			request.setToken((String) StringCodec.dataCodec.read(in));
			return request;
		}

		public void write(Object value, BitOutputStream out) {
			LoadRequest request = (LoadRequest) value;
			HostAddress.STRING_CODEC.write(request.getAddress(), out);
			out.writeInt(request.getGameId());
			StringCodec.dataCodec.write(request.getName(), out);
			StringCodec.dataCodec.write(request.getMapName(), out);
			out.writeInt(request.getVersion());
			out.writeInt(request.getPlayerCount());
			out.writeInt(request.getMaxPlayers());
			out.writeInt(request.getMode());
			StringCodec.dataCodec.write(request.getJoinKey(), out);
			StringCodec.dataCodec.write(request.getUsername(), out);
			StringCodec.dataCodec.write(request.getToken(), out);
		}
	}
}
