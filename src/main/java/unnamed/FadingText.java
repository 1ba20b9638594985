/*
 * Draws a text string that moves between two points and fades out over its timed effect. Each
 * onTime call eases the time through the body Scalar and interpolates the position along a squared
 * curve. It offsets the position by an optional Plane anchor and draws with the tint's alpha
 * scaled by the fade curve.
 */
package unnamed;

public class FadingText extends TimedEffect {
   private Font2 sprite;
   private int colorIndex;
   private Color2 tint;
   private String text;
   private Plane anchor;
   /**
    * fraction of the effect's time after which the text fades out
    */
   private float alpha = 0;
   private float startX;
   private float startY;
   private float endX;
   private float endY;

   public FadingText(Scalar body, Font2 sprite, int colorIndex, 
         Color2 tint, String text, Plane anchor, float x, float y, float nextX, float nextY) {
      super(body);
      this.sprite = sprite;
      this.colorIndex = colorIndex;
      this.tint = tint;
      this.text = text;
      this.anchor = anchor;
      this.startX = x;
      this.startY = y;
      this.endX = nextX;
      this.endY = nextY;
   }

   @Override
   public int getValue() {
      return LayerIds.getUiLayer(2, sprite.getTexture());
   }
   /**
    * Sets the fraction of time at which to start fading.
    */
   public void setAlpha(float alpha) {
      this.alpha = alpha;
   }
   /**
    * Returns 1 until time passes alpha, then falls along 1 minus progress squared, reaching 0 at
    * time 1; e.g. alpha 0.5 and time 0.75 give progress 0.5 and a factor of 0.75.
    */
   public float getFadeCurve(float time) {
      if (time > this.alpha) {
         float progress = (time - this.alpha) / (1 - this.alpha);
         return 1 - (progress * progress);
      }
      return 1;
   }
   /**
    * Squaring the time makes the motion start slowly, e.g. time 0.5 moves a quarter of the way,
    * and the result is rounded to whole pixels.
    */
   public int interpolateSquared(float time, float start, float target) {
      return Math.round(MathUtil.lerp(time * time, start, target));
   }
   @Override
   public void onTime(float time) {
      float eased = getBody().evaluate(time);
      
      int x = interpolateSquared(eased, this.startX, this.endX);
      int y = interpolateSquared(eased, this.startY, this.endY);
      
      // An active anchor adds its snapped position at the raw time; otherwise the anchor's current
      // position is truncated to int and added.
      if (this.anchor != null) {
         if (this.anchor.isActive()) {
            x += anchor.snapX(time);
            y += anchor.snapY(time);
         } else {
            x += (int) anchor.getPosition().x;
            y += (int) anchor.getPosition().y;
         }
      }
      // The fade uses the eased time, as the motion does, so both follow the same curve.
      GlRenderer.setColorRgba(tint.red, tint.green, tint.blue, tint.alpha * getFadeCurve(eased));
      sprite.drawText(text, x, y, colorIndex);
   }
}
