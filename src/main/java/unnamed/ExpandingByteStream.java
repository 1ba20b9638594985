package unnamed;

import java.io.OutputStream;

/**
 * Similar to ByteArrayOutputStream (from java.io,) but unsynchronized,
 * with an initial capacity of 32.
 * 
 * <p>This class defines several constructors
 * <ul>
 * 	<li> {@link #ExpandingByteStream()}
 * 	<li> {@link #ExpandingByteStream(int i)}
 * </ul>
 * 
 * @see java.io.ByteArrayOutputStream
 */
public class ExpandingByteStream extends OutputStream {
	/**
	 * The internal buffer where data is stored.
	 */
	protected byte buf[];
	
	/**
	 * The number of valid bytes in the buffer.
	 */
	protected int count;

	/**
	 * Creates a new ExpandingByteStream
	 */
	public ExpandingByteStream() {
		this(32);
	}
	
    /**
     * Creates a new byte array output stream, with a buffer capacity of
     * the specified size, in bytes.
     *
     * @param   size   the initial size.
     * @exception  IllegalArgumentException if size is negative.
     */
    public ExpandingByteStream(int size) {
	    if (size < 0) {
	        throw new IllegalArgumentException("Negative initial size: "
					       + size);
	    }
	    buf = new byte[size];
	}
	
	/**
	 * Write a single byte value to this stream.
	 */
    @Override
	public void write(int b) {
		int newcount = count + 1;
		// Example: the 33rd byte grows a 32-byte buffer to 64. A zero-size buffer grows to 1, then
		// 2, then 4.
		if (newcount > buf.length) {
			byte newbuf[] = new byte[Math.max(buf.length << 1, newcount)];
		    System.arraycopy(buf, 0, newbuf, 0, count);
		    buf = newbuf;
		}
		buf[count] = (byte)b;
		count = newcount;
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array 
     * starting at offset <code>off</code> to this byte array output stream. 
     *
     * @param   b     the data.
     * @param   off   the start offset in the data.
     * @param   len   the number of bytes to write.
     */
    @Override
	public void write(byte b[], int off, int len) {
	    // The check for a negative off + len catches int overflow of the sum.
	    if ((off < 0) || (off > b.length) || (len < 0) ||
		((off + len) > b.length) || ((off + len) < 0)) {
			throw new IndexOutOfBoundsException();
	    } else if (len == 0) {
			return;
	    }
	    int newcount = count + len;
	    if (newcount > buf.length) {
			// Taking newcount as the minimum means one large write needs only one reallocation.
			// For example, count 30 in a 32-byte buffer plus 100 bytes gives 130, not 64.
			byte newbuf[] = new byte[Math.max(buf.length << 1, newcount)];
			System.arraycopy(buf, 0, newbuf, 0, count);
			buf = newbuf;
	    }
	    System.arraycopy(b, off, buf, count, len);
	    count = newcount;
	}

    /**
     * Resets the <code>count</code> field of this byte array output
     * stream to zero, so that all currently accumulated output in the
     * ouput stream is discarded. The output stream can be used again,
     * reusing the already allocated buffer space. 
     */
    public void reset() {
	    // Old bytes stay in buf until they are overwritten; toByteArray and toString read only up
	    // to count.
	    count = 0;
	}

    /**
     * Creates a newly allocated byte array. Its size is the current 
     * size of this output stream and the valid contents of the buffer 
     * have been copied into it. 
     *
     * @return  the current contents of this output stream, as a byte array.
     */
    public byte[] toByteArray() {
	    // The copy is exactly count long, so later writes or reset do not change the returned
	    // array.
	    byte newbuf[] = new byte[count];
	    System.arraycopy(buf, 0, newbuf, 0, count);
	    return newbuf;
	}

	/**
     * Converts the buffer's contents into a string, translating bytes into
     * characters according to the platform's default character encoding.
     *
     * @return String translated from the buffer's contents.
     */
    @Override
	public String toString() {
	    return new String(buf, 0, count);
	}

    /**
     * Closing this stream has no effect. The methods in
     * this class can be called after the stream has been closed without
     * generating an <tt>IOException</tt>.
     */
    @Override
	public void close() { }
}
