/*
 * Renders text labels: it measures text with the font and draws it offset by the alignment bits.
 * For an enabled text field with an activation key, it then fills a rectangle under the first
 * character matching the first letter of the key's name. Layout only advances the blink timer.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.input.Keyboard;

/**
 * Draws a text and marks the first character that matches the activation key
 * of a text field.
 */
public class KeyHighlightLabel extends LayoutContainer {
  protected Font2 font;

  protected int alignment;

  protected Color2 color;

  protected boolean dropShadow = true;

  /**
   * Ticked once per layout call; its period is 500 ms converted to frames.
   */
  protected CountdownTimer blinkTimer = new BlinkCountdown(this, TimeUtil.msToFrames(500));

  public KeyHighlightLabel(Font2 font, Color2 c, int align) {
    this.font = font;
    this.alignment = align;
    this.color = c;
  }

  /**
   * Preferred size is the text's pixel width by the font height, and null or empty text gives 0 by
   * 0; objects that are not text sources leave the previous size unchanged.
   */
  public Dimension computeSize(Dimension dimension, Object object) {
    if (object instanceof TextSource) {
      CharSequence textSrc = ((TextSource) object).getText();
      if (textSrc != null && textSrc.length() > 0) {
        preferredSize.width = font.getWidth(textSrc);
        preferredSize.height = font.getHeight();
      }
      else {
        preferredSize.setSize(0, 0);
      }
    }
    return preferredSize;
  }

  public void paintSelf(float alpha, Dimension dimension,
      UiComponent contents) {
    if (contents instanceof TextSource) {
      CharSequence textSrc = ((TextSource) contents).getText();
      int xOffset = 0;
      int yOffset = 0;
      // Bit 1 of alignment centres horizontally and bit 2 vertically by moving the anchor to the
      // middle of the dimension; a width of 200 gives xOffset 100.
      if ((alignment & 1) != 0) {
        xOffset = dimension.width / 2;
      }
      if ((alignment & 2) != 0) {
        yOffset = dimension.height / 2;
      }
      GlRenderer.setColor(color);
      font.draw(textSrc, xOffset, yOffset, alignment);

      if (contents instanceof TextField) {
        TextField field = (TextField) contents;
        // Only the first character of the key's name is matched, case-insensitively; a key below
        // zero, a key without a name or a disabled field draws no marker.
        int key = field.getActivationKey();
        String keyStr = null;
        if (key > -1 && Keyboard.getKeyName(key) != null) {
          keyStr = Character.toString(Keyboard.getKeyName(key).charAt(
              0));
        }
        if (keyStr == null || !field.isEnabled()) {
          return;
        }
        for (int i = 0; i < textSrc.length(); i++) {
          if (keyStr.equalsIgnoreCase(Character.toString(textSrc.charAt(i)))) {
            // The marker is as tall as the underscore glyph and one pixel wider than the matched
            // character's advance.
            int slashHeight = font.getGlyph('_').getHeight();
            int charWidth =
                font.getGlyph(textSrc.charAt(i)).getAdvance() + 1;
            int slashX;
            // With horizontal centring, x is measured from the left edge of the whole text.
            if ((alignment & 1) != 0) {
              // With anchor 100, text width 60 and prefix width 12, this gives 100 - 30 + 12 - 1 =
              // 81.
              slashX = xOffset - (font.getWidth(textSrc) / 2)
                  + font.getWidth(textSrc.subSequence(0, i)) - 1;
            }
            else {
              slashX =
                  font.getWidth(textSrc.subSequence(0, i)) - 1;
            }
            int slashY = yOffset;
            // With vertical centring, the marker's top moves up by half the font height.
            if ((alignment & 2) > 0) {
              slashY -= (font.getHeight() / 2);
            }
            GlRenderer.fillRectExact(slashX, slashY, charWidth,
                slashHeight);
            /**
             * Quit as soon as we find a matching character.
             */
            return;
          }
        }
      }
    }
  }

  public void layout() {
    blinkTimer.tick();
  }
}
