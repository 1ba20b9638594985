/*
 * Hint shown when the context is active, its plane carries a BigBombPowerup and more than four
 * times HintContext.minDuration has elapsed; it explains the bomb and names the bound drop key.
 */
package unnamed;

class BombHelpTip extends HintBase {
  final HintContext owner;
  private final String bombKey;

  BombHelpTip(HintContext owner, String bombKey) {
    this.owner = owner;
    this.bombKey = bombKey;
  }

  @Override
  public boolean shouldShow() {
    return this.owner.isActive() && this.owner.plane.getCarriedItem() instanceof BigBombPowerup && this.owner.elapsed > 4.0F * HintContext.minDuration;
  }

  @Override
  public void show() {
    HintPosition pos = new HintPosition(934, 143, 0);
    String msg = "Carrying the bomb makes afterburning impossible.\nIn team games, the bomb is used to destroy bases.\nPress " + this.bombKey + " to drop the big bomb.";
    HintContext.showMessage(this.owner, msg, pos);
  }
}
