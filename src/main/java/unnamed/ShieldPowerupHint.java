/*
 * Hint that shows only while hints are enabled, the plane carries a shield powerup, and the
 * distance exceeds four range units. It then shows text naming the activation key at a fixed
 * position.
 */
package unnamed;

class ShieldPowerupHint extends HintBase {
	final HintContext owner;
	private final String keyName;

	ShieldPowerupHint(HintContext owner, String keyName) {
		this.owner = owner;
		this.keyName = keyName;
	}

	@Override
	public boolean shouldShow() {
		if (!owner.isEnabled()) {
			return false;
		}
		// The comparison is strict, so a distance of exactly four range units shows no hint.
		if (owner.plane.getCarriedItem() instanceof ShieldPowerup2 && owner.distance > (4 * HintContext.RANGE_UNIT)) {
			return true;
		}
		return false;
	}

	@Override
	public void show() {
		HintPosition location = new HintPosition(934, 143, 0);
		String msg = "The shield powerup " + "reflects enemy weapons.\n" + "Press " + keyName + " to activate the shield.";
		HintContext.showHint(owner, msg, location);
	}
}
