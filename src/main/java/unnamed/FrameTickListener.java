package unnamed;

/** Refreshes the renderer on each time event. */
class FrameTickListener implements TimeListener {
  final Renderer renderer;

  FrameTickListener(Renderer renderer) {
    this.renderer = renderer;
  }

  /**
   * tpf is ignored, so the refresh happens once per event whatever the elapsed time.
   */
  public void onTime(float tpf) {
    renderer.refresh();
  }
}
