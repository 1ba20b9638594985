/*
 * Tracks the top-left corner of a 1024 by 768 view, scaled by the game's view scale, inside the
 * world bounds. update runs once per fixed tick and keeps previous and current pairs for two
 * modes. One mode follows the plane, easing toward a point that centers it; the other pans freely
 * by panVelocity when there is no plane. interpolate(alpha) blends the active pair for rendering,
 * writes position and clamps it. When the plane disappears, interpolate copies the last shown
 * position into the free-mode fields, so the view carries on from where it was.
 */
package unnamed;

public class CameraController {
   private final ChatPanel2 game;
   private final Vector22 position = new Vector22();
   private final CountdownTimer panTimer = new CountdownTimer(TimeUtil.secondsToFrames(0.75F));
   private final Vector22 previousFreePosition = new Vector22();
   private final Vector22 freePosition = new Vector22();
   private final Vector22 panVelocity = new Vector22();
   private final Vector22 previousFollowPosition = new Vector22();
   private final Vector22 followPosition = new Vector22();
   private final Vector22 followTarget = new Vector22();
   private final Vector22 tempVector = new Vector22();
   private final Vector22 tempVector2 = new Vector22();
   private final float speedFactor = 8.0F;
   private final Vector22 lastPosition = new Vector22();
   private final Vector22 delta = new Vector22();
   private boolean hadPlane;

   public CameraController(ChatPanel2 game) {
      this.game = game;
   }

   public void update() {
      // position is set by interpolate, so this is how far the rendered camera moved between two
      // updates.
      this.delta.set(this.position.x - this.lastPosition.x, this.position.y - this.lastPosition.y);
      this.lastPosition.set(this.position);
      if(!this.game.hasPlane()) {
         // The pan timer only runs while there is no plane.
         this.panTimer.tick();
         this.previousFreePosition.set(this.freePosition);
         this.freePosition.add(this.panVelocity);
         this.clampToBounds(this.freePosition);
         // The follow fields track the free position, so following a new plane starts easing from
         // where the free camera is.
         this.followPosition.set(this.freePosition);
         this.previousFollowPosition.set(this.freePosition);
      }

      if(this.isFollowing()) {
         this.updateTarget();
      }

   }

   /**
    * Ignored until the pan timer, which is reset when the plane is lost, has run out. The velocity
    * persists, so the camera keeps moving each tick until a new call changes it; for example, dx =
    * 1 and dy = 0 move 20 units right per tick.
    */
   public void setPanOffset(int dx, int dy) {
      if(this.panTimer.isExpired()) {
         float step = 20.0F;
         this.panVelocity.set((float)dx * step, (float)dy * step);
      }

   }

   private boolean isFollowing() {
      return this.game.hasPlane() && this.game.getPlane().isAlive();
   }

   public void interpolate(float alpha) {
      boolean hasPlane = this.game.hasPlane();
      if(hasPlane) {
         Plane plane = this.game.getPlane();
         if(this.isFollowing()) {
            float x = this.previousFollowPosition.x + alpha * (this.followPosition.x - this.previousFollowPosition.x);
            float y = this.previousFollowPosition.y + alpha * (this.followPosition.y - this.previousFollowPosition.y);
            this.position.set(x, y);
         } else {
            float planeX = plane.snapX(alpha);
            float planeY = plane.snapY(alpha);
            float zoom = this.game.getViewScale();
            // centers the 1024x768 view on the plane
            this.position.set(planeX - 1024.0F * zoom / 2.0F, planeY - 768.0F * zoom / 2.0F);
         }
      } else if(this.hadPlane) {
         this.freePosition.set(this.position);
         this.previousFreePosition.set(this.freePosition);
         this.panVelocity.zero();
         this.panTimer.reset();
         this.followPosition.set(this.freePosition);
         this.previousFollowPosition.set(this.freePosition);
      } else {
         float x = this.previousFreePosition.x + alpha * (this.freePosition.x - this.previousFreePosition.x);
         float y = this.previousFreePosition.y + alpha * (this.freePosition.y - this.previousFreePosition.y);
         this.position.set(x, y);
      }

      this.clampToBounds(this.position);
      this.hadPlane = hasPlane;
   }

   /**
    * After clamping to the bounds less the view size, both coordinates are floored at zero
    * regardless of the bounds' left and top.
    */
   private void clampToBounds(Vector22 point) {
      Rect bounds = this.game.getWorldBounds();
      float zoom = this.game.getViewScale();
      point.x = MathUtil.clamp(point.x, bounds.left, bounds.right - 1024.0F * zoom);
      point.y = MathUtil.clamp(point.y, bounds.top, bounds.bottom - 768.0F * zoom);
      if(point.x < 0.0F) {
         point.x = 0.0F;
      }

      if(point.y < 0.0F) {
         point.y = 0.0F;
      }

   }

   public Vector22 getCameraPosition() {
      return this.position;
   }

   public Vector22 getMouseDelta() {
      return this.delta;
   }

   private void updateTarget() {
      // Saved before moving so interpolate can blend from the last tick's value.
      this.previousFollowPosition.set(this.followPosition);
      if(this.game.hasPlane()) {
         // The plane's velocity is added first, so the camera keeps pace with the plane and the
         // easing below only closes the remaining gap.
         this.followPosition.add(this.game.getPlane().getVelocity());
         Plane plane = this.game.getPlane();
         float planeX = plane.getPosition().x;
         float planeY = plane.getPosition().y;
         float zoom = this.game.getViewScale();
         this.followTarget.set(planeX - 1024.0F * zoom / 2.0F, planeY - 768.0F * zoom / 2.0F);
         this.clampToBounds(this.followTarget);
      }

      float dx = this.followTarget.x - this.followPosition.x;
      float dy = this.followTarget.y - this.followPosition.y;
      float distanceSq = dx * dx + dy * dy;
      // Snaps to the target when closer than 2 units. Otherwise it moves a quarter of the gap, so
      // a gap of 40 becomes a step of 10.
      if(distanceSq < 4.0F) {
         this.followPosition.set(this.followTarget);
      } else {
         float easing = 0.25F;
         float stepX = dx * easing;
         float stepY = dy * easing;
         this.followPosition.x += stepX;
         this.followPosition.y += stepY;
      }

   }
}
