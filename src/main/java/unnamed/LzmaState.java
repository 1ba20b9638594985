package unnamed;

/**
 * The LZMA coder state: 12 states, 0-6 after a literal and 7-11 after a match, a rep or a short
 * rep. The decoder keeps the state as an int and steps it with these functions.
 */
public class LzmaState {
	public static int init() {
		return 0;
	}

	public static int updateChar(int state) {
		if(state < 4) {
			return 0;
		} else if(state < 10) {
			return state - 3;
		} else {
			return state - 6;
		}
	}

	public static int updateMatch(int state) {
		return state < 7 ? 7 : 10;
	}

	public static int updateRep(int state) {
		return state < 7 ? 8 : 11;
	}

	public static int updateShortRep(int state) {
		return state < 7 ? 9 : 11;
	}

	/**
	 * True while the last symbol was a literal, so the next literal is coded without a match
	 * byte.
	 */
	public static boolean isCharState(int state) {
		return state < 7;
	}

	/**
	 * Picks one of the 4 distance slot trees by match length: lengths 2, 3, 4 and 5 or more.
	 */
	public static int getLenToPosState(int len) {
		len -= 2;
		return len < 4 ? len : 3;
	}
}
