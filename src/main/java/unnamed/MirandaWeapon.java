package unnamed;

/**
 * Miranda's charged laser. Holding fire pays the charge cost and charges the shot (the plane's
 * teleportCharge); letting go fires it, as strong as it got (the plane sends that as a
 * CarrierAbilityAction). With the "Bouncy Shot" perk the shot is a bouncing plasma ball instead
 * of the beam. It never fires by itself: isActive() is always false.
 */
class MirandaWeapon extends MovingTarget
{
	private static final float CHARGE_COST = 300.0F;

	final MirandaPlane owner;

	public MirandaWeapon(MirandaPlane plane, AltitudeGame game)
	{
		super(game, plane, plane.shotOffset, TimeUtil.secondsToFrames(0.5F), 0, VelocityMode.RELATIVE, 0);
		this.owner = plane;
		setName("Laser: hold to charge, release to fire");
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	/**
	 * Whether a charge can start: the weapon is loaded and the plane has the energy.
	 */
	public boolean isReadyToTeleport()
	{
		return getMovement().isExpired() && owner.getFuelLevel() >= CHARGE_COST;
	}

	public float getTeleportCost()
	{
		return CHARGE_COST;
	}

	@Override
	public Bullet createTarget()
	{
		if (owner.isOwnedBy(PerkRegistry.bouncyShot))
			return new ChargeShotWeapon(getWorld());
		return new Collider(getWorld());
	}

	/**
	 * The shot takes the charge, and the plane's charge is spent.
	 */
	@Override
	public void onPositionChanged(Bullet bullet)
	{
		int power = Math.round(owner.teleportCharge);
		if (bullet instanceof Collider)
		{
			((Collider) bullet).setPower(power);
			owner.laser = (Collider) bullet;
		}
		else
		{
			bullet.setDamage(Math.round(26.0F + 96.0F * power / 1000.0F));
		}
		owner.teleportCharge = 0;
		owner.isTeleporting = false;
	}
}
