/*
 * A shield shape that rides on a plane for 2.5 seconds. update ticks its life timer; when the
 * plane dies or the timer runs out, it starts a 0.35-second fade that drops its priority and
 * render layer to 0, after which isActive turns false. While not fading, attach checks bullets
 * fired by the local player and sends an OrbitEffect when one overlaps the shield. destroy moves
 * the shape onto the plane. render draws the shield polygon on the plane's interpolated transform
 * with a fade-in, two flickers and a fade-out.
 */
package unnamed;

public class ShieldPowerup extends Targetable {
   /**
    * At 30 frames per second, 2.5 seconds is 75 frames.
    */
   private static final Scalar DURATION = TimeUtil.secondsToFrames(2.5F);
   private boolean active;
   private Plane plane;
   private DrawableTransform drawable;
   private CountdownTimer lifeTimer;
   private boolean fading;
   private CountdownTimer fadeTimer = new CountdownTimer(TimeUtil.secondsToFrames(0.35F));
   private int priority = RenderLayers.PRIORITY;
   private int renderLayer = RenderLayers.LAYER;

   public ShieldPowerup(AltitudeGame game, Plane plane) {
      super(game.getHost().getPolygonStage().loadScaledPolygon(plane.getAnimationKey(), "planes/powerup/shield.poly").getShapes(), true);
      this.drawable = game.getHost().getPolygonStage().loadScaledPolygon(plane.getAnimationKey(), "planes/powerup/shield.poly").getSettings();
      this.lifeTimer = new CountdownTimer(DURATION);
      this.active = true;
      this.plane = plane;
   }

   @Override
   public int getPriority() {
      return this.priority;
   }

   @Override
   public int getId() {
      return this.renderLayer;
   }

   public Plane getPlane() {
      return this.plane;
   }

   @Override
   public void destroy() {
      // PhysicsBody's constructor runs this before the plane is set: nothing to follow yet.
      if(this.plane == null) {
         super.destroy();
         return;
      }
      this.followPlane();
      super.destroy();
      // For example, a plane at x 500 moving 20 per tick gives 470, so a left edge at 480 is
      // lowered to 470, while a left edge already below 470 stays.
      int limit = (int)(this.plane.getPosition().x - this.plane.getVelocity().x - 10.0F);
      if(this.getSpace().left > limit) {
         this.getSpace().left = limit;
      }

   }

   /**
    * Places the shape labelOffset units ahead of the plane along its heading and copies the
    * plane's velocity and both angles.
    */
   private void followPlane() {
      this.getPosition().set(this.plane.getPosition());
      float offset = this.plane.getLabelOffset();
      this.getPosition().x += MathUtil.cos(this.plane.getAngle()) * offset;
      this.getPosition().y += MathUtil.sin(this.plane.getAngle()) * offset;
      this.getVelocity().set(this.plane.getVelocity());
      this.setAngle2(this.plane.getAngle());
      this.setAngle(this.plane.getRotation());
   }

   @Override
   public void update() {
      super.update();
      this.lifeTimer.tick();
      // Death or timeout only starts the fade; the shield stays active until the fade timer also
      // expires.
      if(!this.fading && (!this.plane.isAlive() || this.lifeTimer.isExpired())) {
         this.deactivate();
      } else if(this.fading) {
         this.fadeTimer.tick();
         if(this.fadeTimer.isExpired()) {
            this.active = false;
         }
      }

   }

   private void deactivate() {
      if(!this.fading) {
         // From here on, getPriority and getId report 0.
         this.priority = 0;
         this.renderLayer = 0;
         this.fading = true;
      }

   }

   @Override
   public void attach(Actor actor) {
      if(!this.fading && actor instanceof Bullet) {
         Bullet bullet = (Bullet)actor;
         TargetFilter filter = this.plane.getGame().getCurrentScene();
         // A hit counts only when the bullet's owner is not this plane, the current scene's
         // isOtherTarget check is false, and the owner's plane id matches the game's player id.
         if(this.plane != bullet.getOwner() && !filter.isOtherTarget(bullet.getOwner(), this.plane) && bullet.getOwner().getPlaneId() == this.plane.getGame().getPlayerId()) {
            if(PhysicsBody2.collide(this, bullet) != null) {
               Vector22 planeVelocity = this.plane.getVelocity();
               float heading = this.plane.getAngle();
               // Each speed is projected onto its own body's heading.
               float planeSpeed = planeVelocity.x * MathUtil.cos(heading) + planeVelocity.y * MathUtil.sin(heading);
               float bulletSpeed = bullet.getVelocity().x * MathUtil.cos(bullet.getAngle()) + bullet.getVelocity().y * MathUtil.sin(bullet.getAngle());
               // For example, a plane forward speed of 10 and a bullet forward speed of 8 give
               // max(8, 12.5) = 12.5.
               OrbitEffect effect = new OrbitEffect(this.plane.getGame(), this.plane, bullet, this.plane.getAngle(), Math.max(bulletSpeed, planeSpeed + 2.5F));
               this.plane.getGame().getWorldState().send(effect);
            }

         }
      }
   }

   @Override
   public void render(float alpha) {
      float opacity = 1.0F;
      if(this.fading) {
         // While fading, opacity follows the fade timer's value.
         opacity = this.fadeTimer.valueAt(alpha);
      } else if(this.lifeTimer.progressAt(alpha) < this.fadeTimer.getThreshold()) {
         // Fade-in while life progress is below the fade threshold: opacity rises as progress
         // divided by threshold.
         opacity = this.lifeTimer.progressAt(alpha) / this.fadeTimer.getThreshold();
      } else {
         float remaining = this.lifeTimer.valueAt(alpha);
         // flickers twice before the shield runs out
         if(0.21F < remaining && remaining < 0.35F) {
            float center = 0.28F;
            float halfWidth = 0.07F;
            opacity = 0.3F;
            float range = 0.7F;
            // At remaining 0.28 opacity is 0.3, and it climbs back to 1.0 at 0.21 and 0.35.
            opacity += range * Math.abs(center - remaining) / halfWidth;
         } else if(0.07F < remaining && remaining < 0.21F) {
            float center = 0.14F;
            float halfWidth = 0.07F;
            opacity = 0.1F;
            float range = 0.9F;
            // A deeper second dip: opacity is 0.1 at 0.14 and back to 1.0 at 0.07 and 0.21.
            opacity += range * Math.abs(center - remaining) / halfWidth;
         }
      }

      GlRenderer.setColorRgba(1.0F, 1.0F, 1.0F, opacity);
      GlRenderer.pushMatrix();
      GlRenderer.translate(this.plane.snapX(alpha), this.plane.snapY(alpha));
      GlRenderer.rotate((float)this.plane.snapZ(alpha));
      // Offsets the shield by labelOffset along the rotated x axis, the same offset followPlane
      // applies.
      GlRenderer.translate(this.plane.getLabelOffset(), 0.0F);
      this.drawable.draw();
      GlRenderer.popMatrix();
      // The base render only runs when DebugSettings.showPhysics is set.
      if(DebugSettings.showPhysics) {
         super.render(alpha);
      }

   }

   @Override
   public boolean isActive() {
      return this.active;
   }
}
