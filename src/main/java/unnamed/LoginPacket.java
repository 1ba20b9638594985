package unnamed;

/**
 * A spawn point of a map: where planes of its team enter the game, on which layer.
 */
public class LoginPacket {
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
}
