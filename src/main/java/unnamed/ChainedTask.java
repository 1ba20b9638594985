/*
 * Plane selection button that, on gaining focus, runs the base behaviour and then asks its UI to
 * update the hint for it.
 */
package unnamed;

class ChainedTask extends PlaneSelectionButton {
  final PlaneSelectionUI owner;

  ChainedTask(PlaneSelectionUI ui, ResourceManager rm, int n) {
    super(rm, n);
    owner = ui;
  }

  public void onFocusGained() {
    super.onFocusGained();
    owner.updateHint(this);
  }
}
