package unnamed;

/**
 * Decodes literal bytes. One sub-decoder per context, picked by the low position bits and the
 * high bits of the previous byte.
 */
class LiteralDecoder {
	LiteralSubDecoder[] coders;
	int numPrevBits;
	int numPosBits;
	int posMask;

	final LzmaDecoder owner;

	LiteralDecoder(LzmaDecoder parent) {
		this.owner = parent;
	}

	/**
	 * Coders are only rebuilt when the bit counts change.
	 */
	public void create(int numPosBits, int numPrevBits) {
		if(coders != null && this.numPrevBits == numPrevBits && this.numPosBits == numPosBits) {
			return;
		}
		this.numPosBits = numPosBits;
		posMask = (1 << numPosBits) - 1;
		this.numPrevBits = numPrevBits;
		int numStates = 1 << (this.numPrevBits + this.numPosBits);
		coders = new LiteralSubDecoder[numStates];
		for(int i = 0; i < numStates; i++) {
			coders[i] = new LiteralSubDecoder();
		}
	}

	public void init() {
		int numStates = 1 << (numPrevBits + numPosBits);
		for(int i = 0; i < numStates; i++) {
			coders[i].init();
		}
	}

	public LiteralSubDecoder getDecoder(int pos, byte prevByte) {
		// Example: lc 3, lp 0 gives the top 3 bits of the previous byte as the index.
		return coders[((pos & posMask) << numPrevBits) + ((prevByte & 0xFF) >>> (8 - numPrevBits))];
	}
}
