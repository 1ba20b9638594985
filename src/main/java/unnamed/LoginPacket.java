package unnamed;

/**
 * A spawn point of a map: where planes of its team enter the game, on which layer. It is an Actor
 * only so the map editor can hold it like the map's other objects: it takes no part in the world
 * (no update, no collision, nothing drawn by itself).
 */
public class LoginPacket extends Actor {
	/** Half the side of the box the editor picks a spawn point by. */
	private static final int RADIUS = 20;

	private Team team = Team.SPECTATOR;
	private Vector22 position = new Vector22();
	private int layer;

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Vector22 getPosition() {
		return position;
	}

	public void setPosition(Vector22 position) {
		this.position = position;
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void update() {
	}

	public boolean isDone() {
		return true;
	}

	public int getPriority() {
		return 0;
	}

	public int getId() {
		return 0;
	}

	public void attach(Actor actor) {
	}

	public void destroy() {
	}

	public Rect getSpace() {
		int x = Math.round(position.x);
		int y = Math.round(position.y);
		return new Rect(x - RADIUS, y - RADIUS, x + RADIUS, y + RADIUS);
	}

	public void collide(Rect worldSize, IndexedCallback callback) {
	}
}
