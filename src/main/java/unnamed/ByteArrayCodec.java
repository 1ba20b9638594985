/*
 * Bit-stream codec for byte arrays. Each array is written as a 20-bit length followed by its raw
 * bytes.
 */
package unnamed;

public class ByteArrayCodec implements ObjectCodec {
   public static final ObjectCodec INSTANCE = new ByteArrayCodec();
   /**
    * Nullable form of INSTANCE; the static block runs after INSTANCE is set, so the wrapped codec
    * is never null.
    */
   public static final NullableAdapter codec;

   public byte[] read(BitInputStream in) {
      // The 20-bit prefix allows lengths from 0 to 1048575; reading needs the same width that
      // write used.
      byte[] bytes = new byte[in.readBits(20)];
      in.read(bytes);
      return bytes;
   }

   public void write(byte[] bytes, BitOutputStream out) {
      out.writeUnsignedBits(20, bytes.length);
      out.write(bytes);
   }

   public void write(Object value, BitOutputStream out) {
      this.write((byte[]) value, out);
   }

   static {
      codec = new NullableAdapter(INSTANCE);
   }
}
