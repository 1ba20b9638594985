/*
 * Turns numbers into text: rounding to a whole number, padding with zeros, formatting to a fixed
 * number of decimal places from cached DecimalFormat patterns, and writing points as "(x,y)".
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class NumberFormats {
	public static String roundToString(double value) {
		return String.valueOf(Math.round(value));
	}

	public static String padWithZeros(int value, int width) {
		String base = String.valueOf(value);
		// A value already at least width characters long is returned unchanged. For example, 7
		// with width 3 gives "007", and -5 with width 3 gives "0-5".
		if (base.length() < width) {
			StringBuilder sb = new StringBuilder(base);
			while (sb.length() < width) {
					sb.insert(0, "0");
			}
			return sb.toString();
		} else {
			return base;
		}
	}

	private static final Map formatCache;

	static {
		formatCache = new HashMap();
		// Each pass adds one zero, so the cache holds "0.0" for precision 1 up to nine zeros for
		// precision 9.
		StringBuilder format = new StringBuilder("0.");
		for (int precision = 1; precision < 10; ++precision) {
			format.append("0");
			formatCache.put(precision, new DecimalFormat(format.toString()));
		}
	}

	public static String formatDecimal(double value, int precision) {
		// Precision 0 goes through Math.round, so NaN comes out as "0". Precisions outside 0..9
		// have no cached format.
		if (precision == 0) {
			return roundToString(value);
		} else if (Double.isNaN(value)) {
			return String.valueOf(value);
		} else {
			return ((DecimalFormat)formatCache.get(precision)).format(value);
		}
	}

	public static String formatPoint(Vector22 vector) {
		// A precision of 0 rounds both coordinates to whole numbers.
		return formatPointDigits(vector, 0);
	}

	public static String formatPointDigits(Vector22 vector, int precision) {
		StringBuilder sb = new StringBuilder();
		sb.append("(")
			.append(formatDecimal(vector.x, precision))
			.append(",")
			.append(formatDecimal(vector.y, precision))
			.append(")");
		return sb.toString();
	}

}
