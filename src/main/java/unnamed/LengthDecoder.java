/*
 * Decodes an LZMA match length from a range decoder. Choice bit 0 selects the low tree for the
 * position state; otherwise choice bit 1 picks the mid tree (offset 8) or the shared high tree
 * (offset 16).
 */
package unnamed;

import java.io.IOException;

 class LengthDecoder {
  short[] choice;
  BitTreeDecoder[] lowCoder;
  BitTreeDecoder[] midCoder;
  BitTreeDecoder highCoder;
  int numPosStates;

  final LzmaDecoder owner;

  LengthDecoder( LzmaDecoder parent) {
    this.owner = parent;
    choice = new short[2];
    lowCoder = new BitTreeDecoder[16];
    midCoder = new BitTreeDecoder[16];
    highCoder = new BitTreeDecoder(8);
    numPosStates = 0;
  }

  /**
   * Creates per-state trees up to the given count and never shrinks. It must cover every posState
   * later passed to decode, and counts above 16 overflow the arrays.
   */
  public void ensurePosStates( int numPosStates) {
    while (this.numPosStates < numPosStates) {
      lowCoder[this.numPosStates] = new BitTreeDecoder(3);
      midCoder[this.numPosStates] = new BitTreeDecoder(3);
      this.numPosStates++;
    }
  }

  public void reset() {
    RangeDecoder.initProbabilities(choice);
    // Only trees created so far are reset.
    for ( int posState = 0; posState < numPosStates; posState++) {
      lowCoder[posState].reset();
      midCoder[posState].reset();
    }
    highCoder.reset();
  }

  public int decode( RangeDecoder rangeDecoder, int posState)
    throws IOException
  {
    if (rangeDecoder.decodeBit(choice, 0) == 0) {
      return lowCoder[posState].decode(rangeDecoder);
    }
    int symbol = 8;
    if (rangeDecoder.decodeBit(choice, 1) == 0) {
      symbol += midCoder[posState].decode(rangeDecoder);
    }
    else {
      // Offset 8 plus 8 more before the high value: a high result of 5 gives the length symbol 21.
      symbol += 8 + highCoder.decode(rangeDecoder);
    }
    return symbol;
  }
}
