package unnamed;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Records and writes out replays
 */
public class ReplaySaver {
	private static final Logger logger = Logger.getLogger(ReplaySaver.class);
	/**
	 * The game we're attached to. Used to get at the player's plane.
	 */
	private AltitudeGame game;
	
	/**
	 * The current frame we're on.
	 */
	private int count;
	
	/**
	 * Holds the serialized replay data.
	 */
	private ExposedByteStream bitWriter = new ExposedByteStream();
	
	public ReplaySaver(AltitudeGame game) {
		this.game = game;
	}
	
	public int getCount() {
		return count;
	}

	/**
	 * Grabs input from the player plane and writes it out.
	 */	
	public void recordFrame() {
		try {
			// Frames are counted only while the player model is active. Each frame appends one
			// boolean per input.
			ChatPanel2 panel = game.getGameState().getStateManager();
			if(panel.isActive()) {
				count++;
				boolean[] inputs = panel.getPlane().getInputs();
				for(int i=0;i<inputs.length;i++)
				{
					bitWriter.writeBoolean(inputs[i]);
				}			
			}
		} catch(Exception e) {
			// Failures are logged and not rethrown, so recording never interrupts the caller.
			logger.error(e,e);
		}
	}
	
	public void saveToFile(File saveDialog) {
		try {
			ExposedByteStream bitWriter = new ExposedByteStream();
			// File layout: the frame count as an int, followed by the recorded input bits.
			bitWriter.writeInt(count);
			bitWriter.write(this.bitWriter.toByteArray());
			IoUtils.writeFile(bitWriter.toByteArray(), saveDialog);
		} catch (IOException e) {
			logger.error(e,e);
		}
	}
}
