/*
 * Timed hint that puts a seven-second message on the outer context's HUD when shown. The message
 * tells the player which key name is mapped to "Up Arrow" for afterburners.
 */
package unnamed;

class AfterburnerHint extends TimedHint {
    final HintContext outer;

    /**
     * The first context is kept for show(); the second goes to the superclass with the two floats.
     */
    AfterburnerHint(HintContext hintContext, HintContext hintContext2, float f, float f2) {
        super(hintContext2, f, f2);
        this.outer = hintContext;
    }

    @Override
    public void show() {
        this.outer.hud.show(this.outer.createHint(TimeUtil.secondsToFrames(7.0f), "When racing for a powerup or chasing an enemy,\nhold " + this.outer.hud.getKeyName("Up Arrow") + " to engage your afterburners."));
    }
}
