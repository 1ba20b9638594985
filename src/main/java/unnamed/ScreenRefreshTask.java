/*
 * Counts down the given delay, then plays the popup's completion sound.
 */
package unnamed;

class ScreenRefreshTask extends CountdownTimer {
    
    final ChallengeCompletePopup owner;

    ScreenRefreshTask(ChallengeCompletePopup popup, Scalar delay) {
        super(delay);this.owner=popup;
    }

    @Override
    public void onExpire() {
        owner.completeSound.play();
    }
}
