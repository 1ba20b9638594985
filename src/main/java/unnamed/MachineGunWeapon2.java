package unnamed;

/**
 * The biplane's standard gun: a steady stream of long-range shots (BiplaneWeapon) from the
 * muzzle, each with a little recoil.
 */
class MachineGunWeapon2 extends MovingTarget
{
	final Biplane2 owner;

	public MachineGunWeapon2(Biplane2 plane, AltitudeGame game)
	{
		super(game, plane, plane.muzzleOffset, TimeUtil.secondsToFrames(0.22F), 160, VelocityMode.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 20);
		this.owner = plane;
		setName("Long-range gun");
	}

	@Override
	protected float computeOffset(Vector22 position, Vector22 velocity, float angle)
	{
		float result = super.computeOffset(position, velocity, angle);
		float recoil = -0.8F;
		owner.moveBy(recoil * MathUtil.cos(result), recoil * MathUtil.sin(result));
		return result;
	}

	@Override
	public Bullet createTarget()
	{
		return new BiplaneWeapon(getWorld());
	}

	@Override
	public void updateTarget()
	{
		owner.muzzleFlash.reset();
		super.updateTarget();
	}
}
