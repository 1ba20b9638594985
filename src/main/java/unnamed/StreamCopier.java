package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream to another through a buffer.
 */
public class StreamCopier {
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Copies until the input ends and returns the number of bytes copied. Neither stream is
	 * closed.
	 */
	public static long copy(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long total = 0;
		int count;
		while ((count = input.read(buffer)) != -1) {
			output.write(buffer, 0, count);
			total += count;
		}
		return total;
	}
}
