/*
 * Stand-in for the duath.speex JNI binding (no registry serves it): the capture preprocessor.
 * Only automatic gain control is done: each frame is scaled toward a steady level.
 */
package duath.speex;

import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class SpeexPreprocessState {
	static final int SET_AGC = 2;
	static final float TARGET_LEVEL = 8000f;
	static final float MAX_GAIN = 30f;

	final int frameSize;
	boolean agc;
	float gain = 1f;

	SpeexPreprocessState(int frameSize) {
		this.frameSize = frameSize;
	}

	/** speex_preprocess_state_init */
	public static SpeexPreprocessState a(int frameSize, int sampleRate) {
		return new SpeexPreprocessState(frameSize);
	}

	/** speex_preprocess_ctl */
	public static int a(SpeexPreprocessState state, int request, IntBuffer value) {
		if (request != SET_AGC) {
			return -1;
		}
		state.agc = value.get(value.position()) != 0;
		return 0;
	}

	/** speex_preprocess_run: works on the frame in place. */
	public static int a(SpeexPreprocessState state, ShortBuffer frame) {
		if (!state.agc) {
			return 1;
		}
		int start = frame.position();
		int n = Math.min(state.frameSize, frame.remaining());
		double sum = 0;
		for (int i = 0; i < n; i++) {
			float s = frame.get(start + i);
			sum += s * s;
		}
		float rms = (float) Math.sqrt(sum / Math.max(1, n));
		if (rms > 1f) {
			float wanted = Math.min(MAX_GAIN, TARGET_LEVEL / rms);
			state.gain += (wanted - state.gain) * 0.1f;
		}
		for (int i = 0; i < n; i++) {
			float s = frame.get(start + i) * state.gain;
			frame.put(start + i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s)));
		}
		return 1;
	}
}
