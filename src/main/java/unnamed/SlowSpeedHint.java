/*
 * A timed hint that, when shown, puts a seven-second message on the owner's overlay advising a
 * slowdown with Down Arrow before sharp turns.
 */
package unnamed;

class SlowSpeedHint extends TimedHint {
	final HintContext owner;
		SlowSpeedHint(HintContext owner, HintContext o, float time, float delay) {
			super(o, time, delay);
			this.owner = owner;
		}

		@Override
		public void show() {
			owner.overlay.show(owner.createHint(TimeUtil.secondsToFrames(7.0F),
					"Your plane can make tighter turns at slower speeds.\n"
							+ "Press " + owner.overlay.formatKey("Down Arrow")
							+ " to slow down before sharp turns."));
		}
	}
