package unnamed;

/**
 * Blinks the drop shadow of a key highlight label on and off.
 */
class BlinkCountdown extends CountdownTimer {
	final KeyHighlightLabel owner;

	BlinkCountdown(KeyHighlightLabel owner, Scalar period) {
		super(period);
		this.owner = owner;
	}

	public void onExpire() {
		owner.dropShadow = !owner.dropShadow;
		reset();
	}
}
