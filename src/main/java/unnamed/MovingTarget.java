/*
 * Fires projectiles from a plane under a cooldown and a fuel cost, and carries each shot over the
 * network. isActive allows a shot once the cooldown has run out and the plane's fuel is at least
 * getSpeed(); stop ticks the cooldown, and each shot resets it and deducts that fuel. For a
 * player-controlled plane, updateTarget builds the bullet through createTarget and records the
 * plane's origin, velocity and heading. For other planes it replays the action and state that
 * onChange read. onLoad writes those fields in the order onChange reads them.
 */
package unnamed;

import java.io.IOException;

public abstract class MovingTarget implements StateHandler {
   private final AltitudeGame game;
   private final Plane plane;
   private final Vector22 spawnOffset;
   private CountdownTimer cooldown;
   private float speed;
   private VelocityMode motionType;
   private float maxSpeed;
   private String name = "?";
   private Vector22 origin = new Vector22();
   private Vector22 baseVelocity = new Vector22();
   private float heading;
   private NetworkAction action;

   public MovingTarget(AltitudeGame game, Plane plane, Vector22 spawnOffset, Scalar cooldownTime, float speed, VelocityMode motionType, float maxSpeed) {
      this.game = game;
      this.plane = plane;
      this.spawnOffset = spawnOffset;
      this.cooldown = new CountdownTimer(cooldownTime);
      // Expired at once so the first shot needs no wait.
      this.cooldown.expire();
      this.speed = speed;
      this.motionType = motionType;
      this.maxSpeed = maxSpeed;
   }

   public AltitudeGame getGame() {
      return this.game;
   }

   /**
    * Same as getGame().
    */
   public AltitudeGame getWorld() {
      return this.game;
   }

   public void stop() {
      this.cooldown.tick();
   }

   public boolean isActive() {
      return this.cooldown.isExpired() && this.plane.getFuelLevel() >= this.getSpeed();
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public CountdownTimer getMovement() {
      return this.cooldown;
   }

   public float getSpeed() {
      return this.speed;
   }

   public VelocityMode getMotionType() {
      return this.motionType;
   }

   public float getMaxSpeed() {
      return this.maxSpeed;
   }

   public void setMovement(CountdownTimer cooldown) {
      this.cooldown = cooldown;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }

   public void start() {
      this.updateTarget();
   }

   /**
    * Must read exactly what onLoad writes. The velocity is present only when the motion type is
    * not INDEPENDENT, so both ends need the same motion type. The velocity is limited to the
    * getMinOffset to getMaxOffset range and the heading to -180 to 180.
    */
   public void onChange(BitInputStream in) {
      PositionCodec.readClampedPoint(in, this.origin, this.getGame().getMapWorld(), 50);
      if(this.getMotionType() != VelocityMode.INDEPENDENT) {
         PositionCodec.readVector(in, this.getMinOffset(), this.getMaxOffset(), 10.0F, this.baseVelocity);
      }

      this.heading = in.readFloatRange(-180.0F, 180.0F, 1.0F);
      this.action = new NetworkAction(this.getGame());
      this.action.handleMessage(in);
   }

   public void onLoad(BitOutputStream out) throws IOException {
      PositionCodec.writeClampedPoint(out, this.origin, this.getGame().getMapWorld(), 50);
      if(this.getMotionType() != VelocityMode.INDEPENDENT) {
         PositionCodec.writeVector(out, this.getMinOffset(), this.getMaxOffset(), 10.0F, this.baseVelocity);
      }

      out.writeBoundedFloat(-180.0F, 180.0F, 1.0F, this.heading);
      this.action.handleRawPacket(out);
   }

   public float getMinOffset() {
      return -25.0F;
   }

   public float getMaxOffset() {
      return 25.0F;
   }

   /**
    * The default keeps the heading as the shot angle; a subclass can override this to change the
    * angle.
    */
   protected float computeOffset(Vector22 position, Vector22 velocity, float angle) {
      return angle;
   }

   /**
    * Starts from magnitude along the angle and adds the plane velocity according to the mode. With
    * angle 0, magnitude 10 and velocity (4, 3), INDEPENDENT gives (10, 0), RELATIVE gives (14, 3),
    * and RELATIVE_ALONG_DIRECTION adds only the part along the angle, giving (14, 0). The last
    * mode first cancels a backward part, then adds all of the velocity: velocity (-4, 3) gives
    * (10, 0) + (4, 0) + (-4, 3) = (10, 3).
    */
   protected Vector22 computeTarget(Vector22 velocity, float angle, VelocityMode mode, float magnitude) {
      Vector22 result = new Vector22(MathUtil.cos(angle) * magnitude, MathUtil.sin(angle) * magnitude);
      Vector22 axis;
      switch(mode) {
      case INDEPENDENT:
         break;
      case RELATIVE:
         result.add(velocity);
         break;
      case RELATIVE_ALONG_DIRECTION:
         axis = new Vector22(MathUtil.cos(angle), MathUtil.sin(angle));
         axis.scale(velocity.dot(axis));
         result.add(axis);
         break;
      case RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER:
         axis = new Vector22(MathUtil.cos(angle), MathUtil.sin(angle));
         float along = velocity.dot(axis);
         if(along < 0.0F) {
            axis.scale(along);
            result.subtract(axis);
         }

         result.add(velocity);
         break;
      default:
         throw new UnsupportedOperationException();
      }

      return result;
   }

   /**
    * Returns base + offset turned by angle (degrees), leaving base and offset unchanged.
    */
   public static Vector22 offsetBy(Vector22 base, float scale, Vector22 offset) {
      Vector22 result = offset.copy().rotate(scale);
      result.add(base);
      return result;
   }

   protected Plane getPlane() {
      return this.plane;
   }

   protected Vector22 getPlanePosition() {
      return this.getPlayerPosition();
   }

   /**
    * Where shots start from, before the spawn offset: the plane's position unless a launcher
    * overrides it.
    */
   protected Vector22 getPlayerPosition() {
      return this.plane.getPosition();
   }

   /**
    * Same as getPlane().
    */
   protected Plane getPlayer() {
      return this.plane;
   }

   protected Vector22 getPlaneVelocity() {
      return this.plane.getVelocity();
   }

   protected float getPlaneHeading() {
      return this.plane.getAngle();
   }

   /**
    * Returns the velocity a shot would get from the plane's current state, without firing or
    * changing anything.
    */
   public final Vector22 getTargetPosition() {
      Vector22 position = this.getPlanePosition();
      Vector22 velocity = this.getPlaneVelocity();
      float angle = this.computeOffset(position, velocity, this.getPlaneHeading());
      return this.computeTarget(velocity, angle, this.getMotionType(), this.getMaxSpeed());
   }

   public void updateTarget() {
      Bullet bullet;
      float angle;
      Vector22 spawnPosition;
      // A player-controlled plane creates the bullet and the action to send. For other planes,
      // onChange must already have set the action, origin, velocity and heading.
      if(this.plane.isPlayerControlled()) {
         bullet = this.createTarget();
         this.action = new NetworkAction(this.getGame(), bullet);
         this.action.execute();
         this.origin = new Vector22(this.getPlanePosition());
         this.baseVelocity = new Vector22(this.getPlaneVelocity());
         this.heading = this.getPlaneHeading();
         angle = this.computeOffset(this.origin, this.baseVelocity, this.heading);
         // The spawn offset is turned by the heading, so it stays fixed relative to the plane's
         // nose.
         spawnPosition = offsetBy(this.origin, this.heading, this.spawnOffset);
         Vector22 targetVelocity = this.computeTarget(this.baseVelocity, angle, this.getMotionType(), this.getMaxSpeed());
         bullet.init(this.plane, spawnPosition, null, targetVelocity, null, angle);
      } else {
         this.action.execute();
         bullet = (Bullet)this.action.getPayload();
         angle = this.computeOffset(this.origin, this.baseVelocity, this.heading);
         spawnPosition = offsetBy(this.origin, this.heading, this.spawnOffset);
         Vector22 targetVelocity = this.computeTarget(this.baseVelocity, angle, this.getMotionType(), this.getMaxSpeed());
         bullet.init(this.plane, spawnPosition, null, targetVelocity, null, angle);
      }

      this.onPositionChanged(bullet);
      // Runs on both paths, so replayed shots also reset the cooldown and spend fuel.
      this.rotate();
   }

   public void rotate() {
      this.cooldown.reset();
      this.plane.addFuel(-this.getSpeed());
   }

   public void onPositionChanged(Bullet bullet) {
   }

   /**
    * updateTarget sets the returned bullet's position and velocity through init afterwards.
    */
   public abstract Bullet createTarget();
}
