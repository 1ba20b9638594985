/*
 * Base type for 2D bodies with a live position and velocity, plus static collision helpers.
 * collide hands bodies made of convex parts to Targetable, and otherwise findCollisionInfo picks a
 * circle or polygon routine. Its contact is then clipped into contact points and wrapped in a
 * Manifold, which collideAndResolve applies.
 */
package unnamed;

public abstract class PhysicsBody2 extends Actor
{
  /**
   * Final and returned directly by the getters, so a caller that changes the returned vector moves
   * the body.
   */
  private final Vector22 position = new Vector22();

  private final Vector22 velocity = new Vector22();

  public Vector22 getPosition() {
    return this.position;
  }

  public Vector22 getVelocity() {
    return this.velocity;
  }

  public void setPosition(float x, float y)
  {
    this.position.set(x, y);
  }

  public void setVelocity(float vx, float vy)
  {
    this.velocity.set(vx, vy);
  }

  @Override
  public abstract Rect getSpace();

  public abstract Body getBody();

  /**
   * Tests only the bounding spaces, not the exact shapes.
   */
  public static boolean overlaps(PhysicsBody2 a, PhysicsBody2 b)
  {
    return a.getSpace().intersects(b.getSpace());
  }

  public abstract float getRotation();

  public abstract void setAngle(float angle);

  public abstract float getWidth();

  public abstract float getHeight();

  public abstract Vector22[] getCorners();

  public abstract Rotation2Matrix getSurface();

  /**
   * Shared static buffers that every call to collide reuses; calls from more than one thread would
   * write to the same arrays.
   */
  private static final Vector22[] cachePointsA = new Vector22[4];
  private static final Vector22[] cachePointsB = new Vector22[4];

  public static Manifold collide(PhysicsBody2 a, PhysicsBody2 b)
  {
    // Bodies made of convex parts are tested part by part.
    if (a instanceof Targetable || b instanceof Targetable)
      return Targetable.computeCollision(a, b);

    Contact contactInfo = findCollisionInfo(a, b);

    if (contactInfo != null)
    {
      // The clipping uses the bodies in the order the contact records them, while the Manifold is
      // still given a and b.
      PhysicsBody2 a2 = contactInfo.getFirstBody();
      Vector22[] vertsA = a2.getCorners();
      Vector22 positA = a2.getPosition();
      Vector22 velocA = a2.getVelocity();
      Rotation2Matrix surfaceA = a2.getSurface();

      PhysicsBody2 b2 = contactInfo.getSecondBody();
      Vector22[] vertsB = b2.getCorners();
      Vector22 positB = b2.getPosition();
      Vector22 velocB = b2.getVelocity();
      Rotation2Matrix surfaceB = b2.getSurface();

      int points = PolygonSweep.clipManifold(vertsA, positA, velocA, surfaceA, vertsB, positB, velocB, surfaceB, contactInfo, cachePointsA, cachePointsB);

      // No clipped points means no collision, and the method returns null.
      if (points > 0)
      {
        return new Manifold(cachePointsA, cachePointsB, points, contactInfo.normal, contactInfo.separation, a, b);
      }

    }

    return null;
  }

  public static void collideAndResolve(PhysicsBody2 a, PhysicsBody2 b)
  {
    Manifold contact = collide(a, b);

    if (contact != null)
      contact.apply();
  }

  /**
   * Two circles use the circle-circle routine, a circle on either side uses a circle-versus-body
   * routine, and two non-circles go to narrowPhase.
   */
  public static Contact findCollisionInfo(PhysicsBody2 a, PhysicsBody2 b)
  {
    if ((b instanceof CircleBody))
    {
      CircleBody circleB = (CircleBody)b;

      return a instanceof CircleBody ? CircleBody.findContact((CircleBody)a, circleB) : CircleBody.findContact(a, circleB);

    }

    return a instanceof CircleBody ? CircleBody.findContact((CircleBody)a, b) : narrowPhase(a, b);
  }

  /**
   * Reads the position and velocity fields directly and records a and b on the contact when one is
   * found.
   */
  protected static Contact narrowPhase(PhysicsBody2 a, PhysicsBody2 b)
  {
    Vector22 heading = a.position;
    Vector22 velocA = a.velocity;
    Vector22[] cornersA = a.getCorners();
    Rotation2Matrix surfaceA = a.getSurface();

    Vector22 positB = b.position;
    Vector22 velocB = b.velocity;
    Vector22[] cornersB = b.getCorners();
    Rotation2Matrix surfaceB = b.getSurface();

    Contact contactInfo = PolygonSweep.computeContact(cornersA, heading, velocA, surfaceA, cornersB, positB, velocB, surfaceB, 1.0F);

    if (contactInfo != null)
    {
      contactInfo.setBodies(a, b);
    }

    return contactInfo;
  }
}
