package unnamed;

/**
 * The last step of loading a map: reads the map file into the loader's screens, once the map's
 * textures and sounds are loaded.
 */
class FinishLoadAction implements Updatable {
	final MapLoader loader;
	private final AltitudeGame game;

	FinishLoadAction(MapLoader loader, AltitudeGame game) {
		this.loader = loader;
		this.game = game;
	}

	public void update() {
		try {
			loader.stage = (GameScreenManager) XmlUtil.load(loader.alteFile,
					new LevelElement(game.getHost(), loader.mapData));
		} catch (Exception e) {
			throw new RuntimeException("Failed to read map " + loader.alteFile, e);
		}
	}
}
