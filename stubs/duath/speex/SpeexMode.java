/*
 * Stand-in for the duath.speex JNI binding (no registry serves it): the Speex modes, mapped to
 * the mode numbers of the pure-Java org.xiph.speex coder.
 */
package duath.speex;

public class SpeexMode {
	public static final SpeexMode speex_nb_mode = new SpeexMode(0);
	public static final SpeexMode speex_wb_mode = new SpeexMode(1);
	public static final SpeexMode speex_uwb_mode = new SpeexMode(2);

	final int mode;

	private SpeexMode(int mode) {
		this.mode = mode;
	}
}
