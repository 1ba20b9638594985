package unnamed;

import java.util.UUID;

/**
 * Codec for reading and writing a session client's UUID
 */
class PlayerIdSerializer extends ChainedSerializer {

	public PlayerIdSerializer(ChainedSerializer next) {
		super(next);
	}

	/**
	 * Returns an empty client for readInto to fill.
	 */
	@Override
	public SessionClient create() {
		return new SessionClient();
	}

	/**
	 * Reads with the shared UUID codec and must mirror writeId.
	 */
	public void readId(SessionClient client, BitInputStream read) {
		// read the bits and assign to uuid
		client.setSessionId((UUID) UuidSerializer.uuidSerializer.read(read));
	}

	public void writeId(SessionClient client, BitOutputStream write) {
		UuidSerializer.uuidSerializer.write(client.getSessionId(), write);
	}

	/**
	 * obj must be a SessionClient, or the cast throws ClassCastException.
	 */
	@Override
	public void writeTo(Object obj, BitOutputStream out) {
		writeId((SessionClient) obj, out);
	}

	@Override
	public void readInto(Object uuid, BitInputStream in) {
		readId((SessionClient)uuid,in);
	}
}
