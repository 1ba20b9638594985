package unnamed;

/**
 * Opens the throttle lesson: the plane's throttle drops back, so the player can see the bar rise
 * when speeding up.
 */
class ThrottleIntroTask extends MoveTask {
	ThrottleIntroTask(TutorialScreen2 owner, String name) {
		super(owner, name);
	}
}
