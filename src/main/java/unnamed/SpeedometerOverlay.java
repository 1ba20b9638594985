/*
 * Timed effect that shows a plane's three perk icons above it, fading them in and out. The
 * effect's clock starts after a 0.2 second delay, the icons stay for 2.75 seconds, and each fade
 * spans about 0.27 seconds. The total lifetime is those frames plus 5. Each onTime call draws the
 * red, green and blue icons side by side, centered on the plane and kept inside the map width.
 */
package unnamed;

public class SpeedometerOverlay extends TimedEffect {
  private static final float offset = TimeUtil.
      secondsToFrames(0.2f).getValue();
  
  private static final float length = TimeUtil.
      secondsToFrames(2.75f).getValue();
  
  private static final float fadeWidth = TimeUtil.
      secondsToFrames(0.266667f).getValue();
  
  public static final Scalar bounds = new Scalar(offset +
      length + 5.0f);
  
  private Plane target;
  
  public SpeedometerOverlay(Plane target) {
    super(bounds);
    this.target = target;
  }
  
  @Override
  public int getValue() {
    return LayerIds.getUiLayer(15, null);
  }
  
  @Override
  public void onTime(float interval) {
    // x counts frames since the delay ended; nothing is drawn before the delay ends or after
    // length.
    float x = -offset + getBody().getElapsed(interval);
    if (x > 0.0f && x < length) {
      float alpha = 1.0f;
      
      // Both fades are linear ramps. Half a fade width in, alpha is 0.5, and it falls the same way
      // over the last fade width.
      if (x < fadeWidth) {
        alpha = x / fadeWidth;
      } else if (x > length - fadeWidth) {
        alpha = (length - x) / fadeWidth;
      }
      
      GlRenderer.setColorRgba(1.0f, 1.0f, 1.0f, alpha);
      
      ResourceManager host = target.getGame().getHost();
      
      Loadout loadout = target.getSkinSet();
      SpriteImage red = PerkRegistry.getPerkIconScaled(host,
          loadout.getRedPerk());
      SpriteImage green = PerkRegistry.getPerkIconScaled(host,
          loadout.getGreenPerk());
      SpriteImage blue = PerkRegistry.getPerkIconScaled(host,
          loadout.getBluePerk());
      
      int width = red.getWidth();
      int height = red.getHeight();
      
      int padding = 5;
      
      // Total width is three icons of the red icon's size plus two 5-pixel gaps. For example,
      // 30-pixel icons give w = 90 + 10 = 100.
      int w = width * 3 + padding * 2;
      
      float halfWidth = w / 2.0f;
      int drawX = Math.round(target.getRenderX(interval) - halfWidth);
      // Clamps to the left edge first; only when that does not apply is it clamped to the map's
      // right edge.
      if (drawX < 0) {
        drawX = 0;
      } else if (drawX + w > target.getGame().getMapWorld()
          .getWorldData().getSize().width) {
        drawX = target.getGame().getMapWorld().getWorldData().getSize().
            width - w;
      }
      
      // The bottom of the icons sits the plane's label offset above its render position.
      int drawY = Math.round(target.getRenderY(interval) -
          target.getLabelOffset() - height);
      
      GlRenderer.pushMatrix();
      GlRenderer.translate(drawX, drawY);
      red.drawAll();
      
      GlRenderer.translate(width + padding, 0.0f);
      green.drawAll();
      
      GlRenderer.translate(width + padding, 0.0f);
      blue.drawAll();
      
      GlRenderer.popMatrix();
    }
  }
}
