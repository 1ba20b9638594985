package unnamed;

import java.io.IOException;

public class ExposedByteStream extends BitOutputStream {
  private ExpandingByteStream buffer;
  
  private ExposedByteStream(ExpandingByteStream buffer) {
    super(buffer);
    this.buffer = buffer;
  }
  
  public ExposedByteStream() {
    this(new ExpandingByteStream());
  }
  
  public ExposedByteStream(int initialLength) {
    this(new ExpandingByteStream(initialLength));
  }
  
  public byte[] toByteArray() {
    try {
      // Pending bits are flushed before copying. An IOException from the flush is ignored.
      flush();
    } catch (Exception e) {
      // ignored
    }
    
    return buffer.toByteArray();
  }
  
  /**
   * Returns the backing buffer for this stream.
   * 
   * @see #toByteArray()
   * 
   * @return The backing buffer for this stream.
   */
  public byte[] getBuffer() {
    // This is the backing array itself, not flushed and possibly longer than the data written.
    return buffer.buf;
  }
  
  /**
   * Resets the buffer to allow more data to be written.
   */
  public void clearBuffer() {
    buffer.reset();
    
    // The superclass counters are reset as well, so the stream can be written again from the
    // start.
    bytesWritten = pendingBits = pendingBitCount = 0;
    flushed = false;
  }
}
