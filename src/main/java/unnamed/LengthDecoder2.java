/*
 * Writes length symbols with a range encoder using an LZMA-style three-way split. One or two
 * choice bits select the low tree for 0-7, the mid tree for 8-15, or the shared 8-bit high tree
 * for 16 and up. Low and mid trees are kept separately for each of 16 position states. init must
 * reset the probabilities before use, and fillPrices turns them into bit costs for each symbol.
 */
package unnamed;

import java.io.IOException;

import org.tukaani.xz.rangecoder.RangeCoder;
import org.tukaani.xz.rangecoder.RangeEncoder;

class LengthDecoder2
{
	short[] choice;
	BitTreeCoder[] lowCoders;
	BitTreeCoder[] midCoders;
	BitTreeCoder highCoder;
	final Owner owner;

	public LengthDecoder2(Owner owner)
	{
		this.owner = owner;

		this.choice = new short[2];
		this.lowCoders = new BitTreeCoder[16];
		this.midCoders = new BitTreeCoder[16];
		this.highCoder = new BitTreeCoder(8);
		for (int posState = 0; posState < 16; posState++)
		{
			this.lowCoders[posState] = new BitTreeCoder(3);
			this.midCoders[posState] = new BitTreeCoder(3);
		}
	}

	/**
	 * Resets only the first numPosStates low and mid trees; the others keep their state.
	 */
	public void init(int numPosStates)
	{
		RangeCoder.initProbs(this.choice);
		for (int posState = 0; posState < numPosStates; posState++)
		{
			this.lowCoders[posState].reset();
			this.midCoders[posState].reset();
		}
		this.highCoder.reset();
	}

	/**
	 * Example: symbol 11 writes choice bit 0 as 1 and choice bit 1 as 0, then writes 3 with the
	 * mid tree of posState.
	 */
	public void decode(RangeEncoder rangeEncoder, int symbol, int posState) throws IOException
	{
		if (symbol < 8)
		{
			rangeEncoder.encodeBit(this.choice, 0, 0);
			this.lowCoders[posState].encode(rangeEncoder, symbol);
		}
		else
		{
			symbol -= 8;
			rangeEncoder.encodeBit(this.choice, 0, 1);
			if (symbol < 8)
			{
				rangeEncoder.encodeBit(this.choice, 1, 0);
				this.midCoders[posState].encode(rangeEncoder, symbol);
			}
			else
			{
				rangeEncoder.encodeBit(this.choice, 1, 1);
				this.highCoder.encode(rangeEncoder, symbol - 8);
			}
		}
	}

	/**
	 * i carries over between the three loops and stops at numPosStates; with 20, entries 0-7 use
	 * the low tree, 8-15 the mid tree and 16-19 the high tree, each added to the cost of its
	 * choice bits.
	 */
	public void fillPrices(int posState, int numPosStates, int[] prices, int offset)
	{
		int a0 = RangeEncoder.getBitPrice(this.choice[0], 0);
		int a1 = RangeEncoder.getBitPrice(this.choice[0], 1);
		int b0 = a1 + RangeEncoder.getBitPrice(this.choice[1], 0);
		int b1 = a1 + RangeEncoder.getBitPrice(this.choice[1], 1);

		int i = 0;
		for (i = 0; i < 8; i++)
		{
			if (i >= numPosStates) {
				break;
			}
			prices[(offset + i)] = (a0 + this.lowCoders[posState].getPrice(i));
		}
		for (; 
				i < 16; i++)
		{
			if (i >= numPosStates) {
				break;
			}
			prices[(offset + i)] = (b0 + this.midCoders[posState].getPrice(i - 8));
		}
		for (; 
				i < numPosStates; i++)
			prices[(offset + i)] = (b1 + this.highCoder.getPrice(i - 8 - 8));
	}
}
