/*
 * Decodes fixed-width symbols one bit at a time through a range decoder, using a binary tree of
 * adaptive probabilities stored in Models from index 1. reset must run first to initialise those
 * probabilities.
 */
package unnamed;

import java.io.IOException;

public class BitTreeDecoder 
{
    short[] Models;
    int NumBitLevels;

    public BitTreeDecoder(int numBitLevels)
	{
        NumBitLevels = numBitLevels;
        Models = new short[1 << numBitLevels];
	}

    public void reset() {
        RangeDecoder.initProbabilities(Models);
    }

    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int m = 1;
        for (int bitIndex = NumBitLevels;bitIndex!=0; bitIndex--)
            m = (m << 1) + rangeDecoder.decodeBit(Models, m);
        // m starts at 1 and gains one bit per level, so it ends in the range 2^n to 2^(n+1)-1. For
        // n=3 and bits 1,0,1, m goes 3, 6, 13, and 13-8 gives symbol 5.
        return m - (1 << NumBitLevels);
    }

    public int reverseDecode(RangeDecoder rangeDecoder) throws IOException {
        int m = 1;
        int symbol = 0;
        for (int bitIndex = 0; bitIndex < NumBitLevels; bitIndex++)
        {
            int bit = rangeDecoder.decodeBit(Models, m);
            m <<= 1;
            m += bit;
            // Here the first decoded bit is the least significant, so bits 1,0,0 give symbol 1,
            // while m still walks the tree in decode order.
            symbol |= (bit << bitIndex);    
        }
        return symbol;
    }

    /**
     * Does the same as reverseDecode, but over a caller's shared probability array offset by
     * startIndex.
     */
    public static int decodeStatic(short[] models, int startIndex, RangeDecoder rangeDecoder, int numBitLevels) throws IOException {
        int m = 1;
        int symbol = 0;
        for (int bitIndex = 0; bitIndex < numBitLevels; bitIndex++)
        {
            int bit = rangeDecoder.decodeBit(models, startIndex + m);
            m <<= 1;
            m += bit;
            symbol |= (bit << bitIndex);    
        }
        return symbol;
    }
}
