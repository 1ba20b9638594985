/*
 * Counts the update frames in which the tutorial world exists, is alive and has afterburner input.
 * It reports itself solid only once that count exceeds three seconds' worth of frames.
 */
package unnamed;

class GracePeriodTimer extends Actor2 {
    private int ticks = 0;
    private int limit = (int) TimeUtil.secondsToFrames(3.0f).getValue();
    final TutorialScreen owner;

    GracePeriodTimer(TutorialScreen owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void update() {
        if (owner.tutorialWorld != null && owner.tutorialWorld.isAlive()) {
            if (owner.tutorialWorld.afterburnerInput) {
                ticks++;
            }
        }
    }

    @Override
    public boolean isSolid() {
        // Strictly greater than, so it turns solid on the first frame after the limit, not on the
        // limit itself.
        if (ticks > limit) {
            return true;
        }

        return false;
    }
}
