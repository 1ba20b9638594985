/*
 * A Font2 whose getMaxLength reports 8 for any character sequence.
 */
package unnamed;

import java.util.Map;

class FixedLengthCodec extends Font2 {
  FixedLengthCodec(SpriteImage i, Map map) {
    super(i, map);
  }

  @Override
  public int getMaxLength(CharSequence sequence) {
    return 8;
  }
}
