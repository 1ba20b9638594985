package unnamed;

import java.io.InputStream;

/**
 * Similar to ByteArrayInputStream (from java.io,) but unsynchronized. Reads the given array from
 * its start; the counterpart of {@link ExpandingByteStream}.
 *
 * @see java.io.ByteArrayInputStream
 */
public class ByteArrayInput extends InputStream {
	/**
	 * The bytes to read; the array is not copied.
	 */
	protected byte buf[];

	/**
	 * The index of the next byte to read.
	 */
	protected int pos;

	public ByteArrayInput(byte buf[]) {
		this.buf = buf;
	}

	/**
	 * Reads one byte as 0 to 255, or -1 at the end of the array.
	 */
	@Override
	public int read() {
		return (pos < buf.length) ? (buf[pos++] & 0xff) : -1;
	}

	/**
	 * Reads up to <code>len</code> bytes into <code>b</code> at <code>off</code>; -1 at the end
	 * of the array.
	 */
	@Override
	public int read(byte b[], int off, int len) {
		if ((off < 0) || (len < 0) || (len > b.length - off)) {
			throw new IndexOutOfBoundsException();
		}
		if (pos >= buf.length) {
			return -1;
		}
		int count = Math.min(len, buf.length - pos);
		System.arraycopy(buf, pos, b, off, count);
		pos += count;
		return count;
	}

	/**
	 * Closing this stream has no effect.
	 */
	@Override
	public void close() { }
}
