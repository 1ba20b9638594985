/*
 * Tutorial hint shown once the context is ready, the plane carries a WallPowerup and more than
 * four time units have passed; it then shows a message naming the drop key at a fixed position.
 */
package unnamed;

class WallPowerupHint extends HintBase {
  final HintContext outer;
  private final String keyName;

  WallPowerupHint(HintContext _outer, String _keyName) {
    outer = _outer;
    keyName = _keyName;
  }

  @Override
  public boolean shouldShow() {
    if (outer.isReady() && outer.plane.getCarriedItem() instanceof WallPowerup && outer.elapsed > 4 * HintContext.TIME_UNIT)
      return true;
    else
      return false;
  }

  @Override
  public void show() {
    HintPosition pos = new HintPosition(934,143,0);

    String str = "The wall powerup is great for surprises.  Wait for\n" +
      "an enemy to chase you, then press " + keyName + " to drop the wall.";
    outer.showMessage(str, pos);
  }
}
