package unnamed;

/**
 * Receives what PacketHandler.readCommand reads from the account service's GAME_STORAGE service.
 */
public interface ProtocolHandler {
	void onCorruptMessage(Exception e, byte commandByte, MessageType command, HostAddress address, BitInputStream header);

	/**
	 * The packet ended before a command byte.
	 */
	void onEndOfStream(HostAddress address, BitInputStream header);

	/**
	 * A command this side does not take; command is null for a byte out of range.
	 */
	void onInvalidCommand(byte commandByte, MessageType command, HostAddress address, BitInputStream header);

	/**
	 * STORAGE_RESPONSE: the records asked for.
	 */
	void onResponse(HostAddress address, BitInputStream header, OperationResult result);

	/**
	 * STORAGE_UPDATE_RESPONSE: the outcome of an update.
	 */
	void onUpdate(HostAddress address, BitInputStream header, ChangeEvent2 event);
}
