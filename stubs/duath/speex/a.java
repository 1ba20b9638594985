/*
 * Stand-in for the duath.speex JNI binding (no registry serves it): an encoder state, held by an
 * org.xiph.speex encoder.
 */
package duath.speex;

import org.xiph.speex.SpeexEncoder;

public class a {
	final SpeexEncoder encoder = new SpeexEncoder();
	final int mode;
	int quality = 8;
	int sampleRate;

	a(int mode) {
		this.mode = mode;
		sampleRate = 8000 << mode;
		init();
	}

	void init() {
		encoder.init(mode, quality, sampleRate, 1);
	}
}
