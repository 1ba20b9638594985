/*
 * Binary range encoder that writes bytes to an output stream. encodeBit codes a bit against an
 * adaptive 11-bit probability and updates it. encodeDirectBits codes bits at fixed even odds.
 * shiftLow emits top bytes and handles carries. The static price functions look up a cost for a
 * bit at a given probability. Expected order: setOutput, reset, the encode calls, flushLow, then
 * flush.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class RangeCoder
{
    OutputStream out;
    long low;
    /**
     * Held as int but used as unsigned 32-bit; reset's -1 is the full 0xFFFFFFFF range.
     */
    int range;
    /**
     * Count of held-back bytes: the cached byte plus any run of 0xFF bytes whose final value still
     * depends on a later carry.
     */
    int pendingBytes;
    int cache;
    long processedBytes;

    public void setOutput(OutputStream os)
    {
        out = os;
    }

    public void clearOutput()
    {
        out = null;
    }

    public void reset()
    {
        processedBytes = 0L;
        low = 0L;
        range = -1;
        pendingBytes = 1;
        cache = 0;
    }

    public void flushLow() throws IOException
    {
        // Five shifts push out the cached byte and all four bytes of low.
        for (int i = 0; i < 5; i++)
            shiftLow();
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    public void shiftLow() throws IOException
    {
        // Bit 32 of low is the carry, 0 or 1.
        int b = (int)(low >>> 32);

        // A byte can go out when there is a carry or when bits 24-31 of low are not all ones.
        // Writing emits the cache plus the carry, then 0xFF plus the carry for each pending byte;
        // write keeps only the low 8 bits, so 0xFF + 1 becomes 0x00.
        if ((b != 0) || (low < 4278190080L))
        {
            processedBytes += pendingBytes;
            int tempByte = cache;
            do
            {
                out.write(tempByte + b);
                tempByte = 255;
            }
            while (--pendingBytes != 0);
            cache = (int)low >>> 24;
        }
        pendingBytes += 1;
        // Keeps bits 0-23 and moves them up a byte, dropping the byte just taken into cache or the
        // pending run.
        low = ((low & 0xFFFFFF) << 8);
    }

    public void encodeDirectBits(int b, int count) throws IOException
    {
        for (int i = count - 1; i >= 0; i--)
        {
            // Halving range codes each bit at even odds; a 1 bit adds the lower half to low.
            range >>>= 1;
            if ((b >>> i & 0x1) == 1)
                low += (range & 0xFFFFFFFF);
            if ((range & 0xFF000000) == 0)
            {
                range <<= 8;
                shiftLow();
            }
        }
    }

    public long getProcessedSize()
    {
        return pendingBytes + processedBytes + 4L;
    }

    public static void initProbs(short[] probabilities)
    {
        for (int i = 0; i < probabilities.length; i++)
            probabilities[i] = 1024;
    }

    public void encodeBit(short[] probabilities, int index, int b) throws IOException
    {
        short prob = probabilities[index];
        // The probability is on a 2048 scale, so for a full range and prob 1024 the bound for a 0
        // bit is about half of the range.
        int newBound = (range >>> 11) * prob;

        if (b == 0)
        {
            range = newBound;
            // The probability moves 1/32 of the way toward the bit seen: from 1024, a 0 gives 1056
            // and a 1 gives 992.
            probabilities[index] = (short)(prob + (2048 - prob >>> 5));
        }
        else
        {
            low += newBound & 0xFFFFFFFFL;
            range -= newBound;
            probabilities[index] = (short)(prob - (prob >>> 5));
        }
        // When the top byte of range reaches zero, it is shifted up one byte and one byte of low
        // is pushed out.
        if ((range & 0xFF000000) == 0)
        {
            range <<= 8;
            shiftLow();
        }
    }

    private static int[] probTable = new int[512];

    static
    {
        int i = 9;
        for (int j = i - 1; j >= 0; j--)
        {
            int start = 1 << i - j - 1;
            int end = 1 << i - j;
            for (int k = start; k < end; k++)
                probTable[k] = ((j << 6) + (end - k << 6 >>> i - j - 1));
        }
    }

    public static int getPriceDiff(int b, int prob)
    {
        return probTable[((b - prob ^ -prob) & 0x7FF) >>> 2];
    }

    public static int getPrice0(int prob)
    {
        // Indexing by prob >>> 2 lets the 512 table entries cover probabilities 0 to 2047.
        return probTable[(prob >>> 2)];
    }

    public static int getPrice1(int prob)
    {
        // The price of a 1 is the price of a 0 at the complementary probability.
        return probTable[(2048 - prob >>> 2)];
    }
}
