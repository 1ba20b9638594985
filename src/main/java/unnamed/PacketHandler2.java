package unnamed;

import java.io.IOException;

/**
 * A message that reads and writes its own fields; TypeRegistry writes its type id in front.
 */
public interface PacketHandler2 {
	/**
	 * Reads the fields that handleRawPacket wrote.
	 */
	void handleMessage(BitInputStream in);

	void handleRawPacket(BitOutputStream out) throws IOException;
}
