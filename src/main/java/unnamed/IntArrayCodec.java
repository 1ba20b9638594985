/*
 * Writes an int array as an unsigned 20-bit length followed by each value as a 32-bit int, and
 * reads it back in the same layout.
 */
package unnamed;

/**
 * An int array: its length in 20 unsigned bits, then each value as 32 bits.
 */
public class IntArrayCodec implements ObjectCodec {
   public static final ObjectCodec intArrayCodec = new IntArrayCodec();

   public int[] read(BitInputStream in) {
      // The 20-bit length field holds at most 1,048,575 (2^20 − 1).
      int[] values = new int[in.readBits(20)];
      for (int i = 0; i < values.length; i++) {
         values[i] = in.readInt();
      }
      return values;
   }

   public void write(int[] values, BitOutputStream out) {
      out.writeUnsignedBits(20, values.length);
      for (int i = 0; i < values.length; i++) {
         out.writeInt(values[i]);
      }
   }

   /**
    * The ObjectCodec entry point; the cast fails for anything that is not an int[].
    */
   public void write(Object value, BitOutputStream out) {
      this.write((int[]) value, out);
   }
}
