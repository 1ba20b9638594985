/*
 * A weapon tied to one plane that creates EmpGrenade bullets. The super call gets the plane's
 * shape offset and 1.25 seconds converted to frames.
 */
package unnamed;

class EmpGrenadeWeapon extends MovingTarget {
	
	final LoopyPlane owner;

	EmpGrenadeWeapon(LoopyPlane plane, AltitudeGame world) {
		super(world, plane, plane.shapeOffset, 
				TimeUtil.secondsToFrames(1.25f), 250.0f, VelocityMode.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER, 12.0f);
		setName("Emp grenade: drains energy and reduces turning ability of affected planes");
		owner = plane;
	}

	public Bullet createTarget() {
		return new EmpGrenade(getWorld());
	}
}
