package unnamed;

/**
 * Plays the chime of an unlock notice once its content is in.
 */
class GlowTimer extends CountdownTimer {
	final UnlockNotice owner;

	GlowTimer(UnlockNotice owner, Scalar delay) {
		super(delay);
		this.owner = owner;
	}

	public void onExpire() {
		owner.challengeSound.play();
	}
}
