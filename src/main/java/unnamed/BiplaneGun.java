/*
 * Projectile weapon whose fire-rate value shrinks with each distinct plane it hits, and which then
 * reloads; a repeat hit on the same plane does nothing.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class BiplaneGun extends ProjectileWeapon {
	private static final Scalar fireRate;

	public BiplaneGun(AltitudeGame game) {
		super(
			game,
			"planes/biplane/basic_gun_fire.wav",
			"planes/biplane/bullet_cannon.poly",
			"planes/biplane/shell_cannon.poly",
			"planes/biplane/trail_cannon.png",
			114,
			fireRate
		);
	}

	@Override
	public void onHit(LevelScreen g) {
		if (g instanceof Plane) {
			if (hitSet == null)
				hitSet = new HashSet();
			if (!hitSet.contains(g)) {
				hitSet.add(g);
				super.onHit(g);
				// Each distinct plane lowers progress by a quarter. After 1, 2 and 3 planes it is
				// 0.75, 0.5 and 0.25, giving rates 86, 57 and 29. From the fourth plane on,
				// progress is 0 or less, so the rate stays and no reload happens.
				float progress = (4 - hitSet.size()) / 4F;
				if (progress > 0.0F) {
					setFireRate(Math.round(114.0F * progress));
					reload();
				}
			}
		} else {
			super.onHit(g);
		}
	}

	private Set hitSet;

	static {
		fireRate = TimeUtil.secondsToFrames(1.08F);
	}
}
