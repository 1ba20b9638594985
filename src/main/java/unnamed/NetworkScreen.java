package unnamed;

/**
 * Back shows the previous screen; incoming packets are ignored here.
 */
public class NetworkScreen extends AbstractScreen2 {
	public NetworkScreen(AltitudeGame game) {
		super(game);
	}

	@Override
	public void execute() {
		getGame2().getScreens().showPrevious();
	}

	public void handleMessage(BitInputStream packet) {
	}

	public void handleRawPacket(BitOutputStream rdp) {
	}
}
