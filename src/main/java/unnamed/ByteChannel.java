/*
 * Byte source contract exposing position, limit and remaining counts plus bulk read and flush.
 */
package unnamed;

public interface ByteChannel {
	int position();

	int limit();

	int read(byte[] buffer);

	void flush();

	int remaining();
}
