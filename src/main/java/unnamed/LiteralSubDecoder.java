package unnamed;

import java.io.IOException;

/**
 * Decodes one literal byte bit by bit from the most significant end. Three blocks of 256
 * probabilities: block 0 for plain literals, blocks 1 and 2 while the bits still agree with the
 * match byte, chosen by its current bit.
 */
class LiteralSubDecoder {
	short[] decoders = new short[0x300];

	public void init() {
		RangeDecoder.initProbabilities(decoders);
	}

	public byte decodeNormal(RangeDecoder rangeDecoder) throws IOException {
		int symbol = 1;
		do {
			symbol = (symbol << 1) | rangeDecoder.decodeBit(decoders, symbol);
		} while(symbol < 0x100);
		return (byte)symbol;
	}

	public byte decodeWithMatchByte(RangeDecoder rangeDecoder, byte matchByte) throws IOException {
		int symbol = 1;
		do {
			int matchBit = (matchByte >> 7) & 1;
			matchByte <<= 1;
			int bit = rangeDecoder.decodeBit(decoders, ((1 + matchBit) << 8) + symbol);
			symbol = (symbol << 1) | bit;
			if(matchBit != bit) {
				// Once a bit differs from the match byte, the rest are plain literal bits.
				while(symbol < 0x100) {
					symbol = (symbol << 1) | rangeDecoder.decodeBit(decoders, symbol);
				}
				break;
			}
		} while(symbol < 0x100);
		return (byte)symbol;
	}
}
