/*
 * Range-codes a byte as 8 bits, most significant first, with each bit under its own adaptive
 * probability in a 768-entry table. Slots 1–255 serve the plain bit tree, and two more 256-slot
 * banks are used while the bits still match a reference byte; getPrice walks the same slots
 * without coding.
 */
package unnamed;

import java.io.IOException;

class BitTreeEncoder2 {
	short[] probs;
	final OwnerModel owner;

	BitTreeEncoder2(OwnerModel model) {
		owner = model;
		probs = new short[3 * 256];
	}

	public void reset() {
		RangeCoder.initProbs(probs);
	}

	public void encode(RangeCoder enc, byte symbol) throws IOException {
		// The context doubles with each bit, so symbol 5 uses slots 1, 2, 4, 8, 16, 32, 65 and
		// 130.
		int node = 1;

		for(int k = 7; k >= 0; --k) {
			int bit = (symbol >> k) & 1;
			enc.encodeBit(probs, node, bit);
			node = (node << 1) | bit;
		}
	}

	public void encodeMatched(RangeCoder enc, byte matched, byte symbol) throws IOException {
		int context = 1;
		boolean state = true;

		for(int bitPos = 7; bitPos >= 0; --bitPos) {
			int bit = (symbol >> bitPos) & 1;
			int index = context;

			if(state) {
				int matchedBit = (matched >> bitPos) & 1;
				// + binds tighter than <<, so this adds 256 when the matched bit is 0 and 512 when
				// it is 1; after the first differing bit, only plain context slots are used.
				index += 1 + matchedBit << 8;
				state = matchedBit == bit;
			}

			enc.encodeBit(probs, index, bit);
			context = (context << 1) | bit;
		}
	}

	public int getPrice(boolean matchMode, byte matchByte, byte symbol) {
		int price = 0;
		int context = 1;
		int i = 7;
		if(matchMode) {
			for(; i >= 0; --i) {
				int matchBit = (matchByte >> i) & 1;
				int bit = (symbol >> i) & 1;
				price += RangeCoder.getPriceDiff(probs[((1 + matchBit) << 8) + context], bit);
				context = (context << 1) | bit;

				if(matchBit != bit) {
					// break skips the loop's own decrement, so i is stepped here to move on to the
					// next bit.
					--i;
					break;
				}
			}
		}

		for(; i >= 0; --i) {
			int bit = (symbol >> i) & 1;
			price += RangeCoder.getPriceDiff(probs[context], bit);
			context = (context << 1) | bit;
		}

		return price;
	}
}
