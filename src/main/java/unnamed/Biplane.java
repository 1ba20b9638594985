/*
 * ProjectileWeapon set up with the biplane's gun sound, bullet, shell and trail assets, 27, and a
 * one-sixth-second SCALE converted to frames.
 */
package unnamed;

public class Biplane extends ProjectileWeapon {
	private static final Scalar SCALE = TimeUtil.secondsToFrames(1 / 6F);

	public Biplane(AltitudeGame game) {
		super(game, "planes/biplane/machine_gun_fire.wav", "planes/biplane/bullet.poly", "planes/biplane/shell.poly", "planes/biplane/trail.png", 27, SCALE);
	}
}
