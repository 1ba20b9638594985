package unnamed;

import java.util.UUID;

/**
 * Bit-stream codec for session ids. The UUID is stored as two longs, most significant first.
 */
class UuidCodec implements ObjectCodec {
   public SessionId read(BitInputStream in) {
      SessionId sessionId = new SessionId();
      // The read order must match write: most significant bits, then least significant.
      long mostSignificant = in.readLong();
      long leastSignificant = in.readLong();
      sessionId.setUuid(new UUID(mostSignificant, leastSignificant));
      return sessionId;
   }

   public void write(SessionId sessionId, BitOutputStream out) {
      out.writeLong(sessionId.getUuid().getMostSignificantBits());
      out.writeLong(sessionId.getUuid().getLeastSignificantBits());
   }

   public void write(Object value, BitOutputStream out) {
      this.write((SessionId) value, out);
   }
}
