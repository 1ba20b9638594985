/*
 * Reads and writes a Message as a fixed sequence of fields: a 16-bit sequence number, a UUID, a
 * 16-bit payload length followed by that many bytes, and a string label. read consumes the fields
 * in exactly the order write emits them, so a change to one side must be made to the other.
 */
package unnamed;

import lombok.SneakyThrows;

class PacketSerializer implements ObjectCodec {

  @SneakyThrows
  public Message read(BitInputStream in) {
    final Message message = new Message();
    message.setSequenceNumber(in.readBits(16));
    message.setUuid(UuidSerializer.INSTANCE.read(in));
    final int length = in.readBits(16);
    // A zero length leaves the payload unset, so an empty array is written and read back the same
    // way as a null payload.
    if (length > 0) {
      final byte[] bytes = new byte[length];
      in.read(bytes);
      message.setPayload(bytes);
    }
    message.setLabel((String) StringCodec.dataCodec.read(in));
    return message;
  }

  @SneakyThrows
  public void write(Message message, BitOutputStream stream) {
    stream.writeUnsignedBits(16, message.getSequenceNumber());
    UuidSerializer.INSTANCE.writeUuid(message.getUuid(), stream);
    final byte[] payload = message.getPayload();
    if (payload != null) {
      // The length has only 16 bits, so a payload must stay at or below 65535 bytes to be framed
      // correctly.
      stream.writeUnsignedBits(16, message.getPayload().length);
      stream.write(payload);
    } else {
      stream.writeUnsignedBits(16, 0);
    }
    StringCodec.dataCodec.write(message.getLabel(), stream);
  }

  /**
   * This untyped overload casts its argument, so anything that is not a Message fails with
   * ClassCastException.
   */
  public void write(Object message, BitOutputStream stream) {
    write((Message) message, stream);
  }
}
