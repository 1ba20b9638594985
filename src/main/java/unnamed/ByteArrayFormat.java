package unnamed;

/**
 * Formats bytes for log output.
 */
public class ByteArrayFormat {
	/**
	 * The bytes as unsigned decimal numbers, such as "[1, 255, 0, 0]"; "null" for null.
	 */
	public static String toUnsignedString(byte[] data) {
		if (data == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(data[i] & 0xFF);
		}
		return sb.append("]").toString();
	}
}
