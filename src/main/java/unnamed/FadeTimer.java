package unnamed;

/**
 * A countdown used to fade something: plain (a notice that hides when it ends), or the start of
 * an unlock notice, where it brings in the title.
 */
public class FadeTimer extends CountdownTimer {
	private final UnlockNotice notice;

	public FadeTimer(Scalar duration, boolean repeats) {
		super(duration, repeats);
		this.notice = null;
	}

	public FadeTimer(UnlockNotice notice, Scalar duration) {
		super(duration, false);
		this.notice = notice;
	}

	public void onExpire() {
		if (notice != null) {
			notice.titleLabel.setVisible(true);
			notice.children.add(notice.titleLabel);
		}
	}
}
