/*
 * Updates a goal's progress on each int value change and completes the goal in the current game
 * state once progress reaches the threshold.
 */
package unnamed;

class ProgressListener2 implements IntValueListener {
    final ProgressGoal state;
    private final IntResolver checker;
    private final AltitudeGame context;
    private final int threshold;

    ProgressListener2(ProgressGoal state, IntResolver checker, AltitudeGame context, int threshold) {
        this.state = state;
        this.checker = checker;
        this.context = context;
        this.threshold = threshold;
    }

    public void accept(int newValue) {
        // Without a resolver the new value is used directly; with one, it is ignored and progress
        // is recomputed from the game. With threshold 10, progress 10 completes.
        if (this.checker == null) {
            state.progress = newValue;
        }
        else {
            state.progress = this.checker.resolve(context);
        }

        if (state.progress >= threshold) {
            context.getCurrentGameState().complete(state.getId());
        }
    }
}
