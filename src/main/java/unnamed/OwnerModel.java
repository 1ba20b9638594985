package unnamed;

/**
 * The LZMA literal encoder: one {@link BitTreeEncoder2} per context, picked by the low position
 * bits and the high bits of the previous byte (the encoder's mirror of LiteralDecoder).
 */
class OwnerModel {
	BitTreeEncoder2[] coders;
	int numPrevBits;
	int numPosBits;
	int posMask;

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
		coders = new BitTreeEncoder2[numStates];
		for(int i = 0; i < numStates; i++) {
			coders[i] = new BitTreeEncoder2(this);
		}
	}

	public void init() {
		int numStates = 1 << (numPrevBits + numPosBits);
		for(int i = 0; i < numStates; i++) {
			coders[i].reset();
		}
	}

	public BitTreeEncoder2 getSubCoder(int pos, byte prevByte) {
		return coders[((pos & posMask) << numPrevBits) + ((prevByte & 0xFF) >>> (8 - numPrevBits))];
	}
}
