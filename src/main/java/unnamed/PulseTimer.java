package unnamed;

import java.util.List;

/**
 * Brings in the message lines of an unlock notice.
 */
class PulseTimer extends CountdownTimer {
	final UnlockNotice owner;

	PulseTimer(UnlockNotice owner, Scalar delay) {
		super(delay);
		this.owner = owner;
	}

	public void onExpire() {
		for (AnimatedText label : (List<AnimatedText>) owner.textLabels) {
			label.setVisible(true);
			label.setSpeed(AnimatedText.DEFAULT_SPEED);
			owner.children.add(label);
		}
	}
}
