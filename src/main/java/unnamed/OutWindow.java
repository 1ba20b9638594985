package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The LZMA dictionary: a circular buffer of the last decoded bytes, written through to the output
 * stream each time it fills.
 */
public class OutWindow {
	byte[] buffer;
	int pos;
	int windowSize = 0;
	int streamPos;
	OutputStream stream;

	public void create(int windowSize) {
		if(buffer == null || this.windowSize != windowSize) {
			buffer = new byte[windowSize];
		}
		this.windowSize = windowSize;
		pos = 0;
		streamPos = 0;
	}

	public void setStream(OutputStream stream) throws IOException {
		releaseStream();
		this.stream = stream;
	}

	public void releaseStream() throws IOException {
		flush();
		stream = null;
	}

	/**
	 * A solid start keeps the dictionary of the previous stream.
	 */
	public void init(boolean solid) {
		if(!solid) {
			streamPos = 0;
			pos = 0;
		}
	}

	/**
	 * Writes the bytes decoded since the last flush.
	 */
	public void flush() throws IOException {
		int size = pos - streamPos;
		if(size == 0) {
			return;
		}
		stream.write(buffer, streamPos, size);
		if(pos >= windowSize) {
			pos = 0;
		}
		streamPos = pos;
	}

	/**
	 * Copies len bytes from distance + 1 bytes back; the copy may overlap what it writes.
	 */
	public void copyBlock(int distance, int len) throws IOException {
		int from = pos - distance - 1;
		if(from < 0) {
			from += windowSize;
		}
		for(; len != 0; --len) {
			if(from >= windowSize) {
				from = 0;
			}
			buffer[pos++] = buffer[from++];
			if(pos >= windowSize) {
				flush();
			}
		}
	}

	public void putByte(byte b) throws IOException {
		buffer[pos++] = b;
		if(pos >= windowSize) {
			flush();
		}
	}

	/**
	 * The byte distance + 1 positions back; 0 is the last byte written.
	 */
	public byte getByte(int distance) {
		int index = pos - distance - 1;
		if(index < 0) {
			index += windowSize;
		}
		return buffer[index];
	}
}
