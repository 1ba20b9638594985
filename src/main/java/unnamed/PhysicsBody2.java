package unnamed;

public abstract class PhysicsBody2 extends Entity2D
{
  /**
   * The getters return these live vectors, so changing a returned vector moves the body.
   */
  private final Vector2 position = new Vector2();

  private final Vector2 velocity = new Vector2();

  public Vector2 getPosition() {
    return this.position;
  }

  public Vector2 getVelocity() {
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

  public abstract Body2 getBody();

  public static boolean overlaps(PhysicsBody2 a, PhysicsBody2 b)
  {
    return a.getSpace().intersects(b.getSpace());
  }

  public abstract float getRotation();

  public abstract void setAngle(float angle);

  public abstract float getWidth();

  public abstract float getHeight();

  public abstract Vector2[] getCorners();

  public abstract Material getSurface();

  /**
   * Scratch buffers refilled by clipManifold on every call. Calls must not overlap across threads.
   */
  private static final Vector2[] cachePointsA = new Vector2[4];
  private static final Vector2[] cachePointsB = new Vector2[4];

  /**
   * Returns null when the shapes do not touch or clipping yields no points.
   */
  public static Contact2 collide(PhysicsBody2 a, PhysicsBody2 b)
  {
    ContactInfo contactInfo = findCollisionInfo(a, b);

    if (contactInfo != null)
    {
      // The manifold uses the bodies in the order contactInfo holds them, while Contact2 receives
      // a and b as passed.
      PhysicsBody2 a2 = contactInfo.getFirstBody();
      Vector2[] vertsA = a2.getCorners();
      Vector2 positA = a2.getPosition();
      Vector2 velocA = a2.getVelocity();
      Material surfaceA = a2.getSurface();

      PhysicsBody2 b2 = contactInfo.getSecondBody();
      Vector2[] vertsB = b2.getCorners();
      Vector2 positB = b2.getPosition();
      Vector2 velocB = b2.getVelocity();
      Material surfaceB = b2.getSurface();

      int points = Collision.clipManifold(vertsA, positA, velocA, surfaceA, vertsB, positB, velocB, surfaceB, contactInfo, cachePointsA, cachePointsB);

      if (points > 0)
      {
        return new Contact2(cachePointsA, cachePointsB, points, contactInfo.featureA, contactInfo.featureB, a, b);
      }

    }

    return null;
  }

  public static void collideAndResolve(PhysicsBody2 a, PhysicsBody2 b)
  {
    Contact2 contact = collide(a, b);

    if (contact != null)
      contact.apply();
  }

  /**
   * Any pair involving a circle goes to CircleBody. When only b is a circle, it is passed second.
   * Only polygon pairs reach narrowPhase.
   */
  public static ContactInfo findCollisionInfo(PhysicsBody2 a, PhysicsBody2 b)
  {
    if ((b instanceof CircleBody))
    {
      CircleBody circleB = (CircleBody)b;

      return a instanceof CircleBody ? CircleBody.findContact((CircleBody)a, circleB) : CircleBody.findContact(a, circleB);

    }

    return a instanceof CircleBody ? CircleBody.findContact((CircleBody)a, b) : narrowPhase(a, b);
  }

  /**
   * Uses the fields directly rather than the getters. The contact records its bodies in a, b
   * order.
   */
  protected static ContactInfo narrowPhase(PhysicsBody2 a, PhysicsBody2 b)
  {
    Vector2 heading = a.position;
    Vector2 velocA = a.velocity;
    Vector2[] cornersA = a.getCorners();
    Material surfaceA = a.getSurface();

    Vector2 positB = b.position;
    Vector2 velocB = b.velocity;
    Vector2[] cornersB = b.getCorners();
    Material surfaceB = b.getSurface();

    ContactInfo contactInfo = Collision.computeContact(cornersA, heading, velocA, surfaceA, cornersB, positB, velocB, surfaceB, 1.0F);

    if (contactInfo != null)
    {
      contactInfo.setBodies(a, b);
    }

    return contactInfo;
  }
}
