package unnamed;

/**
 * Editor handle at the end of a turret's facing: dragging it turns the turret.
 */
class TurretAimHandle
{
	private static final float DISTANCE = 40.0F;

	private final Turret2 owner;

	TurretAimHandle(Turret2 owner)
	{
		this.owner = owner;
	}

	private Turret getTurret()
	{
		return (Turret) owner.getActor();
	}

	/**
	 * Where the handle is drawn: DISTANCE along the turret's facing.
	 */
	public Vector22 getPosition()
	{
		Turret turret = getTurret();
		Vector22 dir = new Vector22(turret.getAngle());
		return turret.transformedBase().copy().add(dir.scale(DISTANCE));
	}

	/**
	 * Dragged to p: the turret faces p.
	 */
	public void setPosition(Vector22 p)
	{
		Turret turret = getTurret();
		turret.setAngle2(MathUtil.angleBetween(turret.transformedBase(), p));
		turret.refreshTransform();
	}
}
