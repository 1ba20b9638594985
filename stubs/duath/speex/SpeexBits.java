/*
 * Stand-in for the duath.speex JNI binding (no registry serves it): the bit buffer that a frame
 * is encoded into, an org.xiph.speex Bits.
 */
package duath.speex;

import java.nio.ByteBuffer;

import org.xiph.speex.Bits;

public class SpeexBits {
	final Bits bits = new Bits();

	/** speex_bits_init */
	public void a() {
		bits.init();
	}

	/** speex_bits_reset */
	public void b() {
		bits.init();
	}

	/** speex_bits_write: copies the encoded bytes into out and returns their count. */
	public int b(ByteBuffer out) {
		int n = Math.min(bits.getBufferSize(), out.remaining());
		out.put(bits.getBuffer(), 0, n);
		return n;
	}
}
