/*
 * Static helpers for fixed-width bit fields. writeBits keeps only the low bits of a value, and
 * readBits rebuilds a full value by picking the one nearest a known base.
 */
package unnamed;

import org.apache.log4j.Logger;

public class BitUtil
{
    private static final Logger logger = Logger.getLogger(BitUtil.class);

    public static void writeBits(BitOutputStream w, int bits, int value)
    {
        int mask = ((1 << bits) - 1);
        value &= mask;
        w.writeUnsignedBits(bits, value);
    }

    // reads a value written relative to base, choosing the nearest wrap-around
    public static int readBits(BitInputStream r, int bits, int base)
    {
        int result = r.readBits(bits) - base;
        int diffbits = (1 << bits);
        while (result < 0) {
            result += diffbits;
        }
        // Exactly half a range stays positive. Example: bits 4, base 14, read 1 gives -13, then 3,
        // so 17 is returned.
        if (result > diffbits/2) {
            result -= diffbits;
        }
        return base + result;
    }
}
