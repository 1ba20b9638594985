/*
 * Stand-in for the duath.speex JNI binding (no registry serves it): encoder creation, control
 * and encoding, handed to the pure-Java org.xiph.speex coder.
 */
package duath.speex;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class Speex {
	static final int GET_FRAME_SIZE = 3;
	static final int SET_QUALITY = 4;
	static final int SET_SAMPLING_RATE = 24;

	/** Loads the coder; throws when it is not available. */
	public static void a() {
		new org.xiph.speex.SpeexEncoder();
	}

	/** speex_encoder_init */
	public static a a(SpeexMode mode) {
		return new a(mode.mode);
	}

	/** speex_encoder_ctl */
	public static int a(a state, int request, IntBuffer value) {
		switch (request) {
		case GET_FRAME_SIZE:
			value.put(value.position(), state.encoder.getFrameSize());
			return 0;
		case SET_QUALITY:
			state.quality = value.get(value.position());
			state.encoder.getEncoder().setQuality(state.quality);
			return 0;
		case SET_SAMPLING_RATE:
			state.sampleRate = value.get(value.position());
			state.encoder.getEncoder().setSamplingRate(state.sampleRate);
			return 0;
		default:
			return -1;
		}
	}

	/** speex_encode: encodes one frame of samples into bits. */
	public static int a(a state, FloatBuffer in, SpeexBits bits) {
		float[] frame = new float[in.remaining()];
		in.get(frame);
		return state.encoder.getEncoder().encode(bits.bits, frame);
	}
}
