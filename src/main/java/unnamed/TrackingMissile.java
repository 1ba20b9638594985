/*
 * Homing bullet that steers toward the current target of its LoopyPlane owner, turning at most 5.5
 * per update toward an intercept angle while keeping its forward speed, and cycles animation
 * frames loaded for the owner's skin colour. After the base packet data it writes and reads one
 * boolean telling whether its hit sound is cleared.
 */
package unnamed;

import java.util.List;

public class TrackingMissile extends Bullet {
  private static final Scalar SCALE = TimeUtil.secondsToFrames(1.85f);
  private static final String MODEL_PATH = "render/planes/loopy/missile/" + Team.getDefaultColorCode() + ".animatedpoly";
  private LoopyPlane target;
  private List frames;
  private SpawnInfo currentFrame;
  private int frameIndex;

  public TrackingMissile(AltitudeGame world) {
    super(world, MODEL_PATH, 41, SCALE);
    setSounds("planes/loopy/tracking_fire.wav", soundOnKill, soundName);
  }

  @Override
  public void handleMessage(BitInputStream packet) {
    super.handleMessage(packet);

    // Read after the base fields, matching the write order in handleRawPacket; true clears the hit
    // sound.
    if (packet.readBoolean()) {
      soundOnHit = null;
    }
  }

  @Override
  public void handleRawPacket(BitOutputStream bitOutputStream) {
    super.handleRawPacket(bitOutputStream);

    bitOutputStream.writeBoolean(soundOnHit == null);
  }

  @Override
  public void init(Plane owner, Vector22 pos, Vector22 vel, Vector22 remotePos, Vector22 remoteVel, float latency) {
    super.init(owner, pos, vel, remotePos, remoteVel, latency);

    // Only a LoopyPlane owner supplies a target; for any other owner the field is left unchanged.
    if (owner instanceof LoopyPlane)
      target = (LoopyPlane)owner;

    String modelPath = "render/planes/loopy/missile/" + owner.getSkin().getColorCode() + ".animatedpoly";
    frames = getGame().getHost().getPolygonStage().loadScaledAnimatedPolygon(owner.getAnimationKey(),
        modelPath).getItems();
    // The frame list must not be empty, here and in update.
    currentFrame = (SpawnInfo)frames.get(0);
  }

  private boolean hasTarget() {
    return (target != null && target.getTarget() != null) ? true : false;
  }

  @Override
  public void update() {
    if (hasTarget()) {
      // Forward speed: velocity projected onto the current heading.
      float dist =
        getVelocity().x * MathUtil.cos(getAngle()) +
        getVelocity().y * MathUtil.sin(getAngle());

      Plane targ = target.getTarget();
      float angle = GeometryUtil.interceptAngle(targ.getPosition(), targ.getVelocity(), getPosition(), dist);
      // NaN means no intercept angle was found, so the course is kept.
      if (!Float.isNaN(angle)) {
        float adjustment = MathUtil.wrapAngle(angle - getAngle(), -180, 180);

        // Turn rate limit: heading 10 and intercept 30 give 20, clamped to 5.5, so the new heading
        // is 15.5.
        adjustment = MathUtil.clamp(adjustment, -5.5f, 5.5f);

        float heading = getAngle() + adjustment;
        setAngle2(heading);

        // Velocity is turned to the new heading while its forward speed is kept.
        float dx = dist * MathUtil.cos(heading);
        float dy = dist * MathUtil.sin(heading);

        setVelocity(dx, dy);
      }
    }

    // One frame per update, wrapping back to the first after the last.
    currentFrame = (SpawnInfo)frames.get((frameIndex++) % frames.size());

    super.update();
  }

  @Override
  public void renderSprite(float elapsed) {
    currentFrame.getState().getSettings().draw();
  }

}
