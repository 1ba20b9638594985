package unnamed;

import java.io.IOException;

import org.tukaani.xz.rangecoder.RangeCoder;
import org.tukaani.xz.rangecoder.RangeEncoder;

/**
 * LZMA bit-tree model of numBits-bit symbols: one probability per tree node, coded most
 * significant bit first.
 */
class BitTreeCoder
{
    private final short[] models;

    BitTreeCoder(int numBits)
    {
        models = new short[1 << numBits];
        reset();
    }

    public void reset()
    {
        RangeCoder.initProbs(models);
    }

    public void encode(RangeEncoder encoder, int symbol) throws IOException
    {
        encoder.encodeBitTree(models, symbol);
    }

    /** Cost of coding the symbol with the current probabilities. */
    public int getPrice(int symbol)
    {
        return RangeEncoder.getBitTreePrice(models, symbol);
    }
}
