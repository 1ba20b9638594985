package unnamed;

import org.apache.log4j.Logger;

/**
 * The state of a game's current scene (its game mode) as a player gets it on load, and again
 * whenever the server switches the player to another view: built on the server from its game,
 * written into the LOAD packet or sent as a message, and applied to the client's scene.
 */
public class View extends AbstractScreen2 {
	private static final Logger log = Logger.getLogger(View.class);

	private byte[] data;

	/**
	 * Captures the game's current scene, when it has one.
	 */
	public View(AltitudeGame game) {
		super(game);
		if (game.getCurrentScene() != null) {
			ExposedByteStream stream = new ExposedByteStream();
			game.getCurrentScene().writeState((BitOutputStream) stream);
			data = stream.toByteArray();
		} else {
			data = new byte[0];
		}
	}

	public void execute() {
		if (data.length == 0) {
			return;
		}
		try {
			getGame2().getCurrentScene().readState(new BitInputStream(data));
		} catch (Exception e) {
			log.error(e, e);
		}
	}

	public void read(BitInputStream in) {
		data = new byte[in.readBits(16)];
		in.read(data);
	}

	public void write(BitOutputStream out) {
		out.writeUnsignedBits(16, data.length);
		for (int i = 0; i < data.length; i++) {
			out.writeByte(data[i]);
		}
	}

	public void handleMessage(BitInputStream in) {
		read(in);
	}

	public void handleRawPacket(BitOutputStream out) {
		write(out);
	}
}
