/*
 * Machine-gun weapon mounted on a Biplane2 owner. For each shot, computeOffset uses the owner's
 * random source to add up to 8 degrees of spread either way, and rolls the plane by a sixth of
 * that spread in the opposite direction. It also pushes the plane 0.66 units backwards along the
 * firing angle. Each update resets the owner's muzzle flash before the base update runs.
 */
package unnamed;

import java.util.Random;

class MachineGun extends MovingTarget {
	final Biplane2 owner;

	public MachineGun(Biplane2 owner, AltitudeGame game) {
		super(game, owner, owner.muzzleOffset,
				TimeUtil.secondsToFrames(2.0f / 30.0f), 120.0f,
				VelocityMode.RELATIVE, 16.0f);
		this.owner = owner;
		setName("Powerful short-range machine gun, significant recoil");
	}

	@Override
	protected float computeOffset(Vector22 targetPos, Vector22 position,
			float rotation) {
		// The owner's generator is installed only for the duration of this shot and cleared again
		// before returning.
		MathUtil.setRandom(owner.random);
		// Random spread, with a small opposite roll
		float spread = MathUtil.randomRange(-8.0f, 8.0f);
		float result = rotation + spread;
        // Example: a spread of +6 rolls the plane by -1.
        owner.addRoll(-spread / 6);
		// Recoil pushes the plane backwards
		float momentum = -0.66f;
		owner.moveBy(MathUtil.cos(rotation) * momentum, MathUtil.sin(rotation)
				* momentum);
		MathUtil.setRandom((Random) null);
		return result;
	}

    @Override
	public Bullet createTarget() {
        return new Biplane(getWorld());
	}

	@Override
	public void updateTarget() {
		owner.muzzleFlash.reset();
		super.updateTarget();
	}
}
