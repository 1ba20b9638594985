package unnamed;

/**
 * Loads (and downloads) the map of the server being joined; when it is ready the game screen
 * starts with it.
 */
class MapEntryHandler extends MapLoader {
	final ServerConnection3 owner;
	private final ArchiveEntry mapEntry;
	private final int mapIndex;

	MapEntryHandler(ServerConnection3 owner, ServerConnection3 connection, HostAddress address, ArchiveEntry resource,
			ArchiveEntry mapEntry, int mapIndex) {
		super(connection, address, resource);
		this.owner = owner;
		this.mapEntry = mapEntry;
		this.mapIndex = mapIndex;
	}

	public void onMapReady(GameScreenManager stage, ResourceManager resources) {
		owner.handleSessionChange(stage, resources);
	}

	public String toString() {
		return "MapEntryHandler[" + mapEntry + ", index " + mapIndex + "]";
	}
}
