/*
 * Runnable that, when run, only sets the owner's state.dirty flag.
 */
package unnamed;

class FlagSetter implements Runnable {
  final FilterChangeListener owner;

  FlagSetter(FilterChangeListener owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.state.dirty = true;
  }
}
