package unnamed;

/**
 * The server starts a new round on the same map: the game mode resets the round. It carries no
 * data.
 */
public class NetworkScreen extends AbstractScreen2 {
	public NetworkScreen(AltitudeGame game) {
		super(game);
	}

	@Override
	public void execute() {
		getGame2().getCurrentScene().resetRound();
	}

	public void handleMessage(BitInputStream packet) {
	}

	public void handleRawPacket(BitOutputStream rdp) {
	}
}
