package unnamed;

/**
 * Bits of one encoded message (or of a piece of a split one), queued in a GroupedPacketStream.
 */
public class PacketSegment
{
   private final int bitLength;
   private final byte[] data;

   public PacketSegment(ExposedByteStream stream)
   {
      bitLength = stream.getBitCount();
      data = stream.toByteArray();
   }

   public PacketSegment(int bitLength, byte[] data)
   {
      this.bitLength = bitLength;
      this.data = data;
   }

   public int getBitLength()
   {
      return bitLength;
   }

   public void writeTo(BitOutputStream out)
   {
      out.writeBytesWithBits(data, bitLength);
   }
}
