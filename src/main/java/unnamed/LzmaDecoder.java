/*
 * Decodes an LZMA-compressed stream into an output stream. Properties must be set first through
 * setDecoderProperties, or setLcLpPb and setDictionarySize, which size the output window and the
 * literal and length coders. decode then resets every probability model and reads bits through the
 * range decoder. For each symbol it chooses a literal byte, a repeat of one of the last four match
 * distances, or a match with a new distance. Output passes through the sliding window, which is
 * also the dictionary that match copies read from.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzmaDecoder {
	OutWindow outWindow = new OutWindow();
	RangeDecoder rangeDecoder = new RangeDecoder();
	/**
	 * Indexed by (state << 4) + posState, so it holds one probability per pair of state and
	 * position state; isRep0Long uses the same layout.
	 */
	short[] isMatch = new short[192];
	short[] isRep = new short[12];
	short[] isRepG0 = new short[12];
	short[] isRepG1 = new short[12];
	short[] isRepG2 = new short[12];
	short[] isRep0Long = new short[192];
	BitTreeDecoder[] posSlotDecoders = new BitTreeDecoder[4];
	short[] posDecoders = new short[114];
	BitTreeDecoder alignDecoder = new BitTreeDecoder(4);
	LengthDecoder lenDecoder = new LengthDecoder(this);
	LengthDecoder repLenDecoder = new LengthDecoder(this);
	LiteralDecoder literalDecoder = new LiteralDecoder(this);
	int dictionarySize = -1;
	/**
	 * The dictionary size raised to at least 1, which bounds every match distance in decode; it
	 * stays -1 until a size is set.
	 */
	int dictionarySizeCheck = -1;
	/**
	 * Equals 2^pb - 1 and is applied to the output position to pick the position state.
	 */
	int posMask;

	public LzmaDecoder() {
		for(int i = 0; i < 4; ++i) {
			posSlotDecoders[i] = new BitTreeDecoder(6);
		}

	}

	/**
	 * Negative sizes are rejected. The window is rebuilt only when the size changes, and it is
	 * never smaller than 4096 bytes; a size of 0, for example, gives a check value of 1 and a
	 * 4096-byte window.
	 */
	boolean setDictionarySize(int dictionarySize) {
		if(dictionarySize < 0) {
			return false;
		} else {
			if(this.dictionarySize != dictionarySize) {
				this.dictionarySize = dictionarySize;
				dictionarySizeCheck = Math.max(this.dictionarySize, 1);
				outWindow.create(Math.max(dictionarySizeCheck, 4096));
			}

			return true;
		}
	}

	/**
	 * Accepts lc up to 8 and lp and pb up to 4; for example pb = 2 gives 4 position states and
	 * posMask 3.
	 */
	boolean setLcLpPb(int lc, int lp, int pb) {
		if(lc <= 8 && lp <= 4 && pb <= 4) {
			literalDecoder.create(lp, lc);
			int numPosStates = 1 << pb;
			lenDecoder.ensurePosStates(numPosStates);
			repLenDecoder.ensurePosStates(numPosStates);
			posMask = numPosStates - 1;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs at the start of each decode, after the input is set, so the range decoder's starting
	 * code is read from the new stream.
	 */
	void initState() throws IOException {
		outWindow.init(false);
		RangeDecoder.initProbabilities(isMatch);
		RangeDecoder.initProbabilities(isRep0Long);
		RangeDecoder.initProbabilities(isRep);
		RangeDecoder.initProbabilities(isRepG0);
		RangeDecoder.initProbabilities(isRepG1);
		RangeDecoder.initProbabilities(isRepG2);
		RangeDecoder.initProbabilities(posDecoders);
		literalDecoder.init();

		for(int i = 0; i < 4; ++i) {
			posSlotDecoders[i].reset();
		}

		lenDecoder.reset();
		repLenDecoder.reset();
		alignDecoder.reset();
		rangeDecoder.initCode();
	}

	public boolean decode(InputStream inStream, OutputStream outStream, long outSize) throws IOException {
		rangeDecoder.setInput(inStream);
		outWindow.setStream(outStream);
		initState();
		int state = LzmaState.init();
		// rep0 to rep3 hold the last four match distances, zero-based, with the most recent in
		// rep0.
		int rep0 = 0;
		int rep1 = 0;
		int rep2 = 0;
		int rep3 = 0;
		long nowPos64 = 0L;
		byte prevByte = 0;

		// A negative outSize means the length is unknown, and decoding then runs until the end
		// marker.
		while(outSize < 0L || nowPos64 < outSize) {
			int posState = (int)nowPos64 & posMask;
			if(rangeDecoder.decodeBit(isMatch, (state << 4) + posState) == 0) {
				// literal byte
				LiteralSubDecoder decoder = literalDecoder.getDecoder((int)nowPos64, prevByte);
				// After a match, the literal is decoded against the byte at distance rep0.
				if(!LzmaState.isCharState(state)) {
					prevByte = decoder.decodeWithMatchByte(rangeDecoder, outWindow.getByte(rep0));
				} else {
					prevByte = decoder.decodeNormal(rangeDecoder);
				}

				outWindow.putByte(prevByte);
				state = LzmaState.updateChar(state);
				++nowPos64;
				continue;
			}

			int len;
			if(rangeDecoder.decodeBit(isRep, state) == 1) {
				// match that reuses one of the last four distances
				len = 0;
				// An isRepG0 bit of 0 reuses rep0; a following isRep0Long bit of 0 then means a
				// one-byte short rep, and otherwise a length is decoded.
				if(rangeDecoder.decodeBit(isRepG0, state) == 0) {
					if(rangeDecoder.decodeBit(isRep0Long, (state << 4) + posState) == 0) {
						state = LzmaState.updateShortRep(state);
						len = 1;
					}
				} else {
					// Moves the chosen distance to rep0 and shifts the newer ones down: choosing
					// rep2 gives rep0 = old rep2, rep1 = old rep0, rep2 = old rep1, and rep3 is
					// unchanged.
					int prevRep1;
					if(rangeDecoder.decodeBit(isRepG1, state) == 0) {
						prevRep1 = rep1;
					} else {
						if(rangeDecoder.decodeBit(isRepG2, state) == 0) {
							prevRep1 = rep2;
						} else {
							prevRep1 = rep3;
							rep3 = rep2;
						}

						rep2 = rep1;
					}

					rep1 = rep0;
					rep0 = prevRep1;
				}

				if(len == 0) {
					// Match lengths start at 2, so the coded value is offset by 2.
					len = repLenDecoder.decode(rangeDecoder, posState) + 2;
					state = LzmaState.updateRep(state);
				}
			} else {
				// match with a newly coded distance
				rep3 = rep2;
				rep2 = rep1;
				rep1 = rep0;
				len = 2 + lenDecoder.decode(rangeDecoder, posState);
				state = LzmaState.updateMatch(state);
				// The distance slot is decoded with one of four trees, chosen by the match length.
				int posSlot = posSlotDecoders[LzmaState.getLenToPosState(len)].decode(rangeDecoder);
				// Slots 0 to 3 are the distance itself. Higher slots set a base of 2 or 3 shifted
				// left by (slot / 2 - 1): slot 6, for example, gives 2 extra bits and a base of 8.
				// From slot 14 on, the middle bits are read directly and the low 4 bits come
				// through alignDecoder.
				if(posSlot >= 4) {
					int numDirectBits = (posSlot >> 1) - 1;
					rep0 = (2 | posSlot & 1) << numDirectBits;
					if(posSlot < 14) {
						rep0 += BitTreeDecoder.decodeStatic(posDecoders, rep0 - posSlot - 1, rangeDecoder, numDirectBits);
					} else {
						rep0 += rangeDecoder.decodeDirectBits(numDirectBits - 4) << 4;
						rep0 += alignDecoder.reverseDecode(rangeDecoder);
						if(rep0 < 0) {
							// -1 is the end-of-stream marker
							if(rep0 != -1) {
								// Any negative distance other than the end marker makes decode
								// return false.
								return false;
							}
							break;
						}
					}
				} else {
					rep0 = posSlot;
				}
			}

			// Distances are zero-based, so a valid distance must be below both the count of bytes
			// written so far and the dictionary size.
			if(rep0 >= nowPos64 || rep0 >= dictionarySizeCheck) {
				return false;
			}

			outWindow.copyBlock(rep0, len);
			nowPos64 += len;
			// The last byte copied becomes the context for the next literal.
			prevByte = outWindow.getByte(0);
		}

		// Both the length limit and the end marker lead here, so buffered output is written out
		// before the streams are released.
		outWindow.flush();
		outWindow.releaseStream();
		rangeDecoder.releaseInput();
		return true;
	}

	/**
	 * Byte 0 packs the three values as (pb * 5 + lp) * 9 + lc; 93, for example, gives lc 3, lp 0
	 * and pb 2. Bytes 1 to 4 hold the dictionary size, and fewer than 5 bytes fails.
	 */
	public boolean setDecoderProperties(byte[] properties) {
		if(properties.length < 5) {
			return false;
		} else {
			int val = properties[0] & 255;
			int lc = val % 9;
			int remainder = val / 9;
			int lp = remainder % 5;
			int pb = remainder / 5;
			int dictionarySize = 0;

			for(int i = 0; i < 4; ++i) {
				// The size is little-endian; a top byte of 128 or more makes the int negative, and
				// setDictionarySize rejects that.
				dictionarySize += (properties[1 + i] & 255) << i * 8;
			}

			if(!setLcLpPb(lc, lp, pb)) {
				return false;
			} else {
				return setDictionarySize(dictionarySize);
			}
		}
	}
}
