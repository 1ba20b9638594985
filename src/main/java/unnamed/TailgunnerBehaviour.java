/*
 * Aiming behaviour for a bomber's tail gun, built on MovingTarget with independent velocity mode.
 * It places its reference point at trailTarget, offset from the gunner's position along the
 * gunner's angle. It reports a heading from the gunner's angle and roll state, and refreshes the
 * gunner's muzzle before each base target update. New targets it creates are BomberPlane2
 * instances.
 */
package unnamed;

public class TailgunnerBehaviour extends MovingTarget {
  private final BomberPlane gunner;
  private Vector22 trailTarget;

  public TailgunnerBehaviour(AltitudeGame world, BomberPlane gunner, Vector22 trailTarget, Scalar potentialTargets, float maxAngle) {
    // The base class receives a fresh Vector22. The trailTarget kept here is the offset that
    // getPlayerPosition actually applies.
    super(world, gunner, new Vector22(), potentialTargets, 225.0F, VelocityMode.INDEPENDENT, maxAngle);
    this.setName("Tailgunner - will swivel to target nearest trailing enemy");
    this.gunner = gunner;
    this.trailTarget = trailTarget;
  }

  @Override
  public Bullet createTarget() {
    return new BomberPlane2(this.getWorld());
  }

  @Override
  protected Vector22 getPlayerPosition() {
    return offsetBy(this.gunner.getPosition(), this.gunner.getAngle(), this.trailTarget);
  }

  @Override
  protected float getPlaneHeading() {
    // Despite its name, returns the gunner angle plus saveRollState(), wrapped into -180..180.
    // For example, 170 + 30 gives -160.
    return MathUtil.wrap(this.gunner.getAngle() + this.gunner.saveRollState(), -180.0F, 180.0F);
  }

  @Override
  public void updateTarget() {
    // The muzzle is updated first so that the base update works from the gunner's current state.
    this.gunner.updateMuzzle();
    super.updateTarget();
  }
}
