package unnamed;

import java.io.IOException;

/**
 * Range-coder model for numBits-bit symbols as a binary tree of bit probabilities; node m has
 * children 2m and 2m+1.
 */
public class BitTreeEncoder
{
  short[] probs;
  int numBits;
  
  public BitTreeEncoder(int numBits)
  {
    this.numBits = numBits;
    // Index 0 is never used: nodes run from 1 to 2^numBits - 1, e.g. 1..7 for 3 bits.
    probs = new short[1 << numBits];
  }
  
  public void reset()
  {
      RangeDecoder.initProbabilities(probs);
  }
  
  /**
   * Most significant bit first; e.g. numBits 3, symbol 5 (101) visits nodes 1, 3, 6.
   */
  public void encode(RangeCoder rangeEncoder, int symbol) throws IOException
  {
    int m = 1;
    for (int i = numBits; i != 0;)
    {
      i--;
      int bit = (symbol >>> i) & 1;
      rangeEncoder.encodeBit(probs, m, bit);
      m = (m << 1) | bit;
    }
  }
  
  /**
   * Least significant bit first over the same tree; e.g. symbol 6 (110) with 3 bits visits nodes
   * 1, 2, 5.
   */
  public void encodeReverse(RangeCoder rangeEncoder, int symbol) throws IOException
  {
    int m = 1;
    for (int i = 0; i < numBits; i++)
    {
      int bit = symbol & 1;
      rangeEncoder.encodeBit(probs, m, bit);
      m = (m << 1) | bit;
      symbol >>= 1;
    }
  }
  
  /**
   * Cost of encode(symbol) under the current probabilities; probs are read, never changed.
   */
  public int getPrice(int symbol)
  {
    int price = 0;
    int m = 1;
    for (int i = numBits; i != 0;)
    {
      i--;
      int bit = (symbol >>> i) & 1;
      price += RangeCoder.getPriceDiff(probs[m], bit);
      m = (m << 1) + bit;
    }
    return price;
  }
  
  /**
   * Cost of encodeReverse(symbol), walking bits in the same order.
   */
  public int getReversePrice(int symbol)
  {
    int price = 0;
    int m = 1;
    for (int i = numBits; i != 0; i--)
    {
      int bit = symbol & 1;
      symbol >>>= 1;
      price += RangeCoder.getPriceDiff(probs[m], bit);
      m = m << 1 | bit;
    }
    return price;
  }
  
  /**
   * Reverse-order price for a tree stored from Probs[startPos + 1] inside a larger array.
   */
  public static int getPrice(short[] Probs, int startPos, int numBits, int symbol) {
    int price = 0;
    int m = 1;
    for (int i = numBits; i != 0; i--)
    {
      int bit = symbol & 1;
      symbol >>>= 1;
      price += RangeCoder.getPriceDiff(Probs[startPos + m], bit);
      m = m << 1 | bit;
    }
    return price;
  }
  
  /**
   * Reverse-order encoding for a tree stored from startPos in a shared array; must agree with the
   * static getPrice.
   */
  public static void encode(short[] probs, int startPos, RangeCoder rangeEncoder, int numBits, int symbol) throws IOException {
    int m = 1;
    for (int i = 0; i < numBits; i++)
    {
      int bit = symbol & 1;
      rangeEncoder.encodeBit(probs, startPos + m, bit);
      m = m << 1 | bit;
      symbol >>= 1;
    }
  }
}
