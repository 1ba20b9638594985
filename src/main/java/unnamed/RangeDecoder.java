/*
 * A binary range decoder that keeps a 32-bit range and code fed from an input stream. It decodes
 * either raw bits or bits weighted by adaptive probabilities out of 2048. setInput and then
 * initCode must be called before any decoding.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder {
	int range;
	int code;
	InputStream input;

	public final void setInput(InputStream stream) {
		this.input = stream;
	}

	public final void releaseInput() {
		this.input = null;
	}

	public final void initCode() throws IOException {
		this.code = 0;
		// A range of -1 sets all 32 bits, the full interval. Five bytes are shifted in, so the
		// first one falls off the top of the int.
		this.range = -1;
		for (int i = 0; i < 5; i++) {
			this.code = (this.code << 8 | this.input.read());
		}
	}

	public final int decodeDirectBits(int numBits) throws IOException {
		int result = 0;
		int bitCount = numBits;
		while (bitCount != 0) {
			this.range >>>= 1;
			// bit is 1 when code is below the halved range. In that case code stays as it is and a
			// 0 is emitted; otherwise range is subtracted from code and a 1 is emitted.
			int bit = this.code - this.range >>> 31;
			this.code -= this.range & bit - 1;
			result = result << 1 | 1 - bit;
			// When the top byte of range becomes empty, one more input byte is shifted in to keep
			// range at 2^24 or above.
			if ((this.range & 0xFF000000) == 0) {
				this.code = (this.code << 8 | this.input.read());
				this.range <<= 8;
			}
			bitCount--;
		}
		return result;
	}

	public int decodeBit(short[] probabilities, int index)
		throws IOException {
		short prob = probabilities[index];
		// The bound splits the range in the ratio prob/2048; e.g. prob 1024 splits it in half.
		int newBound = (this.range >>> 11) * prob;
		// Flipping the sign bit turns the signed comparison into an unsigned one.
		if ((this.code ^ 0x80000000) < (newBound ^ 0x80000000)) {
			this.range = newBound;
			// On a 0, the probability moves 1/32 of the way toward 2048; e.g. 1024 becomes 1056.
			probabilities[index] = (short) (prob + (2048 - prob >>> 5));
			if ((this.range & 0xFF000000) == 0) {
				this.code = (this.code << 8 | this.input.read());
				this.range <<= 8;
			}
			return 0;
		}
		this.range -= newBound;
		this.code -= newBound;
		// On a 1, the probability drops by 1/32 of itself; e.g. 1024 becomes 992.
		probabilities[index] = (short) (prob - (prob >>> 5));
		if ((this.range & 0xFF000000) == 0) {
			this.code = (this.code << 8 | this.input.read());
			this.range <<= 8;
		}
		return 1;
	}

	public static void initProbabilities(short[] probabilities) {
		for (int i = 0; i < probabilities.length; i++)
			probabilities[i] = 1024;
	}
}
