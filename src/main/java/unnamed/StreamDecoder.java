package unnamed;

import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.xiph.speex.Bits;
import org.xiph.speex.NbDecoder;

/**
 * Decodes the voice that SpeexEncoder codes (narrowband Speex, one byte-aligned frame after the
 * other) back into 16-bit mono samples, one frame per call.
 */
public class StreamDecoder {
	private final NbDecoder decoder = new NbDecoder();
	private final Bits bits = new Bits();
	private float[] frame;

	public StreamDecoder() {
		reset();
	}

	/**
	 * Forgets the state of the last stream.
	 */
	public void reset() {
		decoder.nbinit();
		bits.init();
		frame = new float[decoder.getFrameSize()];
	}

	/**
	 * Decodes the frame at the buffer's position and moves the position past it.
	 *
	 * @return the frame's samples, in native byte order
	 */
	public byte[] decode(ByteBuffer input) throws StreamCorruptedException {
		int start = input.position();
		byte[] data = new byte[input.remaining()];
		input.get(data);
		bits.read_from(data, 0, data.length);
		decoder.decode(bits, frame);
		// Each frame was written into its own byte-aligned buffer, so the bytes read are the frame.
		int used = Math.min(Math.max(1, bits.getBufferSize()), data.length);
		input.position(start + used);

		ByteBuffer pcm = ByteBuffer.allocate(frame.length * 2).order(ByteOrder.nativeOrder());
		for (int i = 0; i < frame.length; i++) {
			float sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, frame[i]));
			pcm.putShort((short) Math.round(sample));
		}
		return pcm.array();
	}
}
