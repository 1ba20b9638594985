/*
 * On each time tick, forces the owning fill's tint as the renderer's colour override.
 */
package unnamed;

class BackgroundRenderer implements TimeListener {

    final TintedFill owner;

    BackgroundRenderer(TintedFill tintedfill) {
        owner = tintedfill;
    }

    public void onTime(float fElapsedTime) {
        GlRenderer.setColorOverride(owner.tint);
    }
}
