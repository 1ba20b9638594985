package unnamed;

/**
 * A plane picks up a power-up: run by the server's event queue after it accepted the pickup
 * (WorldStateCheck), and in each player's game when the server's confirmation arrives. The
 * power-up's effect goes to the plane and the power-up is gone.
 */
public class PowerUpPickupEvent implements Runnable {
	/**
	 * The game the pickup happens in.
	 */
	private final AltitudeGame game;
	private final Plane plane;
	private final PowerUp powerUp;

	public PowerUpPickupEvent(AltitudeGame game, Plane plane, PowerUp powerUp) {
		this.game = game;
		this.plane = plane;
		this.powerUp = powerUp;
	}

	public void run() {
		if (!plane.isAlive() || !powerUp.isActive()) {
			return;
		}
		plane.pickUpPowerUp(powerUp);
		powerUp.deactivate();
		// The server confirms the pickup to every player; their copies of the plane pick it up too.
		if (game.isHeadless()) {
			game.getWorldState().send(new WorldStateCheck(game, plane, powerUp));
		}
	}
}
