/*
 * Each constant stores its int in its own 4-byte, native-order direct buffer. getBuffer clears and
 * returns that same buffer every time.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public enum EepromSize {
  TWO_KILOBITS(0),
  FOUR_KILOBITS(1),
  SIX_KILOBITS(2),
  EIGHT_KILOBITS(4),
  FIFETEEN_KILOBITS(8),
  TWEENTYFOUR_KILOBITS(10);
  private IntBuffer buffer =
      (ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder())).asIntBuffer();

  EepromSize(int kbits) {
    this.buffer.clear();
    this.buffer.put(kbits);
  }

  protected IntBuffer getBuffer() {
    // The constructor's put leaves position 1; clear rewinds to position 0 with limit 1, so the
    // stored value can be read.
    this.buffer.clear();
    return this.buffer;
  }
}
