/*
 * Serializes a Payload as its address, then its byte count, then the bytes; read expects that same
 * order.
 */
package unnamed;

/** Reads and writes an addressed payload. */
class KeyedPacketSerializer implements ObjectCodec {
  public void write(Payload object, BitOutputStream outputStream) {
    try {
      HostAddress.BYTES_CODEC.write(object.getKind(), outputStream);
      // Ten unsigned bits hold the count, so read handles 0 to 1023 bytes.
      outputStream.writeUnsignedBits(10, object.getData().length);
      outputStream.write(object.getData());
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public Payload read(BitInputStream bytes) {
    try {
      HostAddress address = (HostAddress) HostAddress.BYTES_CODEC.read(bytes);
      int length = bytes.readBits(10);
      byte[] message = new byte[length];
      bytes.read(message);

      return new Payload(address, message);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  public void write(Object object, BitOutputStream outputStream) {
    write((Payload) object, outputStream);
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
