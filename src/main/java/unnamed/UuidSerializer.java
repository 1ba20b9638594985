package unnamed;

import java.util.UUID;

/**
 * Reads and writes a UUID as two longs. The second constant wraps the
 * singleton in a nullable adapter.
 */
public class UuidSerializer implements ObjectCodec {
  /**
   * Stateless and shared.
   */
  public static final UuidSerializer INSTANCE = new UuidSerializer();

  /**
   * Use this wrapper where a UUID may be null.
   */
  public static final NullableAdapter uuidSerializer = new NullableAdapter(UuidSerializer.INSTANCE);

  public UUID read(BitInputStream in) {
    // 128 bits as two longs, most significant first. The write order must match.
    long mostSig = in.readLong();
    long leastSig = in.readLong();
    return new UUID(mostSig, leastSig);
  }

  public void writeUuid(UUID guid, BitOutputStream out) {
    out.writeLong(guid.getMostSignificantBits());
    out.writeLong(guid.getLeastSignificantBits());
  }

  public void write(Object object, BitOutputStream bitOut) {
    writeUuid((UUID) object, bitOut);
  }
}
