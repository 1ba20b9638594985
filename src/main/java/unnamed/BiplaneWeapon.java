/*
 * Projectile weapon set up with biplane gun sound, bullet, shell and trail assets, the value 38
 * and a 1.55-second scale.
 */
package unnamed;

public class BiplaneWeapon extends ProjectileWeapon {
	private static final Scalar scale = TimeUtil.secondsToFrames(1.55F);

	public BiplaneWeapon(AltitudeGame game) {
		super(game, "planes/biplane/basic_gun_fire.wav", "planes/biplane/bullet.poly", "planes/biplane/shell.poly", "planes/biplane/trail.png", 38, scale);
	}
}
