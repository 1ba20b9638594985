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

	/**
	 * On a game without a display this runs inside MapLoader's constructor, before this class's
	 * fields are set, so the connection is reached through getGame() and the map and its index
	 * through the world state. The world state is resumed first: it clears the object registry
	 * before the level registers the map's objects, and tells the server the map is loaded. Then
	 * the scene state the server sent with the map is applied to the new level.
	 */
	public void onMapReady(GameScreenManager stage, ResourceManager resources) {
		ServerLoadState state = getGame().getContext().getWorldState();
		state.resume(state.getLoadId(), state.getLoadEntry());
		getGame().handleSessionChange(stage, resources);
		getGame().getContext().getRendererState().applyView();
	}

	public String toString() {
		return "MapEntryHandler[" + mapEntry + ", index " + mapIndex + "]";
	}
}
