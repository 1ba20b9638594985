package unnamed;

/**
 * Brings in the icon of an unlock notice.
 */
class SlideTimer extends CountdownTimer {
	final UnlockNotice owner;

	SlideTimer(UnlockNotice owner, Scalar delay) {
		super(delay);
		this.owner = owner;
	}

	public void onExpire() {
		owner.children.add(owner.appearAnimation);
	}
}
