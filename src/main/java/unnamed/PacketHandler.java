/*
 * Decodes incoming commands by a leading id byte and encodes outgoing ones the same way, id byte
 * first and payload after. readCommand reports every outcome to the ProtocolHandler and returns
 * the matching MessageType, including EOF, INVALID_COMMAND and CORRUPT.
 */
package unnamed;

import java.io.IOException;

public class PacketHandler {
	public static MessageType readCommand(ProtocolHandler handler,
			HostAddress tracker, BitInputStream packet) {
		byte commandId;
		try {
			commandId = packet.readByte();
		} catch (Exception ex) {
			handler.onEndOfStream(tracker, packet);
			return MessageType.EOF;
		}
		// The byte is signed, so ids above 127 read as negative and are rejected here, along with
		// any index past the last MessageType.
		if (commandId < 0
				|| commandId >= MessageType.values().length) {
			handler.onInvalidCommand(commandId, (MessageType) null,
					tracker, packet);
			return MessageType.INVALID_COMMAND;
		}

		MessageType message = MessageType.values()[commandId];
		switch (message) {
		case STORAGE_RESPONSE: {
			OperationResult response;
			try {
				response = (OperationResult) OperationResult.DEFAULT_ADAPTER
						.read(packet);
			} catch (Exception ex) {
				handler.onCorruptMessage(ex, commandId,
						message, tracker, packet);
				return MessageType.CORRUPT;
			}
			handler.onResponse(tracker, packet, response);
			return message;
		}
		case STORAGE_UPDATE_RESPONSE: {
			ChangeEvent2 update;
			try {
				update = (ChangeEvent2) ChangeEvent2.DEFAULT_ADAPTER
						.read(packet);
			} catch (Exception ex) {
				handler.onCorruptMessage(ex, commandId,
						message, tracker, packet);
				return MessageType.CORRUPT;
			}
			handler.onUpdate(tracker, packet, update);
			return message;
		}
		}
		// Any in-range type other than the two storage responses is reported as invalid, with its
		// MessageType passed along.
		handler.onInvalidCommand(commandId,
				message, tracker, packet);
		return MessageType.INVALID_COMMAND;
	}

	public static void sendCommand(Connection connection, byte command,
			HostAddress tracker, Object data, ObjectCodec adapter) {
		ExposedByteStream output = new ExposedByteStream();
		// Written before the payload so readCommand on the receiving side can choose the decoder
		// from it.
		output.writeByte(command);
		adapter.write(data, output);
		connection.send(tracker, DeliveryMode.GUARANTEED, output);
	}
}
