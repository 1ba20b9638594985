package unnamed;

/**
 * Editor handle at the end of a turret's reach along its gun: dragging it sets the range.
 */
class TurretRangeHandle
{
	private final Turret2 owner;

	TurretRangeHandle(Turret2 owner)
	{
		this.owner = owner;
	}

	private Turret getTurret()
	{
		return (Turret) owner.getActor();
	}

	public Vector22 getPosition()
	{
		Turret turret = getTurret();
		Vector22 dir = new Vector22(turret.getGunAngle());
		return turret.transformedBase().copy().add(dir.scale(turret.getRange()));
	}

	/**
	 * Dragged to p: the range becomes the distance from the turret to p.
	 */
	public void setPosition(Vector22 p)
	{
		Turret turret = getTurret();
		turret.setRange(turret.transformedBase().distanceTo(p));
	}
}
