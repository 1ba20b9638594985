/*
 * A physics body that falls, fades in and expires on an Animation. Each update runs the base
 * physics, lowers vertical velocity by 0.351 and ticks the animation. The body reports done once
 * the animation stops running.
 */
package unnamed;

public class BobbingEntity extends PhysicsBody {
   private int layer;
   private Animation bobAnimation;
   private DrawableTransform model;

   public BobbingEntity(TypedList type, Scalar scale) {
      super(type.getShapes(), true);
      this.layer = RenderLayers.ENTITY_ID;
      this.bobAnimation = new Animation(scale);
      this.model = type.getSettings();
   }

   @Override
   public int getPriority() {
      return RenderLayers.ENTITY_PRIORITY;
   }

   @Override
   public int getId() {
      return this.layer;
   }

   @Override
   public void update() {
      super.update();
      this.getVelocity().y += -0.351F;
      this.bobAnimation.tick();
   }

   @Override
   public int getLayer() {
      return LayerIds.getEffectLayer(9, this.model.getFrame());
   }

   @Override
   public void onTime(float delta) {
      // Alpha rises linearly until the animation value reaches half its period, then stays at 1.
      // Period 40 and value 10 give 10 / 20 = 0.5.
      float value = this.bobAnimation.getValueAt(delta);
      float halfPeriod = this.bobAnimation.getPeriod() * 0.5F;
      float alpha = value > halfPeriod?1.0F:value / halfPeriod;
      GlRenderer.pushMatrix();
      Vector22 position = this.getPosition();
      Vector22 velocity = this.getVelocity();
      // Position and angle are extrapolated by delta from the velocity and rotation, so frames
      // drawn between updates move smoothly.
      GlRenderer.translate(position.x + velocity.x * delta, position.y + velocity.y * delta);
      GlRenderer.rotate(this.getAngle() + this.getRotation() * delta);
      GlRenderer.setColorRgba(1.0F, 1.0F, 1.0F, alpha);
      this.model.draw();
      GlRenderer.popMatrix();
   }

   @Override
   public boolean isDone() {
      return !this.bobAnimation.isRunning();
   }
}
