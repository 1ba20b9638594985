/*
 * Hides the window once isComplete() reports true; otherwise a run does nothing.
 */
package unnamed;

class HideWhenDone implements Runnable {
  final DescriptorGroup window;
  HideWhenDone(DescriptorGroup window) {
    this.window = window;
  }
  public void run() {
    if (window.isComplete()) {
      window.setVisible(false);
    }
  }
}
