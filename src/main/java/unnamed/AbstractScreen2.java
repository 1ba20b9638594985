/*
 * Base class for screen tasks that holds the game, an enabled flag and the current ClientSession.
 * Its getWorld, getScene and getView accessors each call the previous one to walk from the game's
 * state manager down to its WorldEntityLoader.
 */
package unnamed;

public abstract class AbstractScreen2 extends AbstractTask2 {

	private AltitudeGame game;

	private boolean disabled;
	private ClientSession current;

	public AbstractScreen2(AltitudeGame game) {
		this.game = game;
	}

	public boolean canClose() {
		return true;
	}

	/**
	 * Compares by reference, so a distinct session that would test equal still counts as not
	 * current; null counts as current only while no session is set.
	 */
	public boolean isNotCurrent(ClientSession n) {
		if (n != this.current) {
			return true;
		}
		return false;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isEnabled() {
		return !disabled;
	}

	public void setCurrent(ClientSession c) {
		this.current = c;
	}

	public ClientSession getCurrent() {
		return current;
	}

	public AltitudeGame getGame2() {
		return game;
	}

	public ChatPanel2 getWorld() {
		return game.getGameState().getStateManager();
	}

	public GameState getScene() {
		return getWorld().getScene();
	}

	public WorldEntityLoader getView() {
		return getScene().getScene();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
}
