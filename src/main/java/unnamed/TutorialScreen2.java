/*
 * Flight tutorial that queues lessons as ordered steps on the helper returned by finishRound: an
 * intro notice, turning, throttle and afterburner, stall recovery, and a closing message.
 * buildLessons adds the turn, throttle and stall lessons only while lessonIndex does not exceed 1,
 * 2 and 3 in turn. onTutorialStart rebuilds the list. When a server is present, the constructor
 * disables every crate and deactivates power-ups among the server actors. exitTutorial destroys
 * the tutorial plane if it is alive and installs a PathTutorial on the stage.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TutorialScreen2 extends TutorialManager {
	TutorialHelper overlay;
	int lessonIndex = -1;
	private boolean firstRun;
	boolean finished2;

	public TutorialScreen2(GameState alScreen) {
		super(alScreen);
		// The overlay may be null; lessons are built only when it exists, and onTutorialStart
		// makes the same check.
		this.overlay = this.finishRound();
		if(overlay != null) {
			this.buildLessons();
		}

		if(TutorialManager.getServer() != null) {
			GameServer2 server = TutorialManager.getServer();

			for(PowerupCrate crate : (List<PowerupCrate>)TutorialManager.getServerCrates()) {
				crate.setDisabled(true);
			}

			for(Actor actor : (List<Actor>)TutorialManager.getServerActors()) {
				if(actor instanceof PowerUp) {
					((PowerUp)actor).deactivate();
				}
			}

			// Crates listed by this screen are disabled as well as the server's own crates.
			for(PowerupCrate crate : (List<PowerupCrate>)this.getCrates()) {
				crate.setDisabled(true);
			}
		}

	}

	private void addTurnLesson() {
		// Timed messages convert seconds to frames through TimeUtil, and key names are looked up
		// through the overlay's keyName; each lesson ends with addFinalStep's step.
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(4.0F), "The left and right arrow keys turn your plane."));
		overlay.addStep(new FrameCountTask(this, "Hold " + overlay.keyName("Left Arrow") + " to turn."));
		overlay.addStep(this
				.createTimedMessage(TimeUtil.secondsToFrames(4.0F), "Great! " + overlay.keyName("Left Arrow") + " always rotates\nyour plane counter-clockwise."));
		overlay.addStep(new FrameCountCondition(this, "Hold " + overlay.keyName("Right Arrow") + " to perform clockwise loops."));
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(3.0F), "Good work.  Now I\'ll show you how to change speed."));
		overlay.addStep(this.addFinalStep());
	}

	private void addThrottleLesson() {
		overlay.addStep(new ThrottleIntroTask(this, ""));
		// The phrase is opened with colorCode and closed with END_COLOR, so only those words carry
		// the color.
		String redBar = MarkupParser.colorCode(Color2.RED) + "red bar" + TutorialHelper.END_COLOR;
		// This hint and the energy hint below share x 878 and differ only in y, 30 against 60.
		HintPosition pos = new HintPosition(878, 30, 0);
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(6.0F),
				"Look in the bottom right corner of your screen.\nThe " + redBar + " shows your current throttle.", pos));
		overlay.addStep(new BoostTask(this, "Hold " + overlay.keyName("Up Arrow") + " to speed up."));
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(6.0F), "Ok - now you\'re at max throttle.\nFly around and get used to the speed."));
		overlay.addStep(this
				.createTimedMessage(TimeUtil.secondsToFrames(6.0F), "Once your throttle is maxed,\n" + overlay.keyName("Up Arrow") + " will engage your afterburner."));
		overlay.addStep(new FrameDelay(this, "Hold " + overlay.keyName("Up Arrow") + " to engage your afterburner."));
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(3.0F), "Awwwww yeah.  Feel the burn."));
		String blueBar = MarkupParser.colorCode(Color2.BLUE) + "blue bar" + TutorialHelper.END_COLOR;
		pos = new HintPosition(878, 60, 0);
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(7.0F),
				"Your afterburner uses energy.\nThe " + blueBar + " in the bottom right\nshows your current energy.", pos));
		overlay.addStep(this.addFinalStep());
	}

	private void addStallLesson() {
		// The stall drill runs twice, with the second round adding the afterburner, and the lesson
		// ends with a grouped message and NextLessonTask.
		overlay.addStep(new AltitudeLimitCondition2(this, "Fly to the top of the map."));
		overlay.addStep(this.createMessage("When your plane moves too slowly\nit will stall out and begin falling."));
		overlay.addStep(new TargetAvailableCheck(this, "Hold " + overlay.keyName("Down Arrow") + " to slow down."));
		overlay.addStep(this.createDelay(TimeUtil.secondsToFrames(1.0F)));
		overlay.addStep(this.createMessage("To break the stall, you will need to point\nyour plane in the direction it\'s falling."));
		overlay.addStep(this.createMessage("Follow the green arrows: if an arrow appears on the right, press " + overlay.keyName("Right Arrow")
				+ ", and vice versa. Good luck!"));
		overlay.addStep(new ServerRequiredAction(this, ""));
		overlay.addStep(this.createDelay(TimeUtil.secondsToFrames(0.5F)));
		overlay.addStep(this.createTimedMessage(TimeUtil.secondsToFrames(2.0F), "Nice recovery! Let\'s practice that again."));
		overlay.addStep(new PlayerBelowLineCheck(this, "Fly to the top of the map."));
		overlay.addStep(new ConditionalCheck(this, "Hold " + overlay.keyName("Down Arrow") + " to slow down."));
		overlay.addStep(this.createDelay(TimeUtil.secondsToFrames(0.5F)));
		overlay.addStep(this.createMessage("Turn with the green arrows to point into your fall,\nthen press " + overlay.keyName("Up Arrow")
				+ " to afterburn out of the stall."));
		overlay.addStep(new StallRecoveryTask(this, ""));
		overlay.addStep(this.addFinalStep());
		overlay.addStep(new ActivateAction(this, ""));
		overlay.addStep(this.createDelay(TimeUtil.secondsToFrames(1.0F)));
		// The closing message and NextLessonTask go into one TaskGroup step rather than two queued
		// steps.
		List tasks = new ArrayList();
		tasks.add(this.createMessage("Great job!  Let\'s move on to\nthe precision flying course."));
		tasks.add(new NextLessonTask(this, ""));
		overlay.addStep(new TaskGroup(this, tasks));
	}

	/**
	 * The plane is sent RotatingEntityBehavior and exploded only while it exists and is alive; the
	 * PathTutorial is installed either way.
	 */
	final void exitTutorial() {
		if(this.tutorialWorld != null && this.tutorialWorld.isAlive()) {
			this.send(new RotatingEntityBehavior(this.getGame(), this.tutorialWorld));
			this.tutorialWorld.explode();
		}

		GameState nextScreen = this.getStage();
		nextScreen.setTutorial(new PathTutorial(nextScreen));
	}

	public static final Color2 ORANGE = new Color2(0.937F, 0.372F, 0.0F);

	/**
	 * On the first build, lessonIndex -1 becomes 0, and the next block turns that into the welcome
	 * text and index 1. Any later build starts with one of two crash lines, chosen by
	 * MathUtil.randomChance(2), followed by a resume line. The notice is also set as the restart
	 * step.
	 */
	private void addIntroLesson() {
		String finishMsg = "";
		boolean firstTry = this.lessonIndex == -1;
		if(this.lessonIndex == -1) {
			this.lessonIndex = 0;
		} else {
			if(!this.firstRun) {
			}

			String crashMsg;
			if(MathUtil.randomChance(2)) {
				crashMsg = "The trick to flying is not to crash.\nRemember that for next time.\n";
			} else {
				crashMsg = "Nice flying ace.\n";
			}

			finishMsg = crashMsg + "Let\'s pick up where we left off.";
		}

		if(this.lessonIndex == 0) {
			finishMsg = "Welcome to the 2 minute\npilot certification program!";
			this.firstRun = false;
			++this.lessonIndex;
		}

		AccreditationNotice panel = new AccreditationNotice(this, finishMsg, firstTry);
		overlay.setRestartStep(panel);
		overlay.addStep(panel);
		overlay.addStep(this.createDelay(TimeUtil.secondsToFrames(2.0F)));
	}

	/**
	 * Clears all queued steps and rebuilds from the intro. Because the intro leaves lessonIndex at
	 * 1 on the first build, all three lessons are added then; the list always ends with a
	 * two-second delay and FIN.
	 */
	private void buildLessons() {
		overlay.clear();
		this.addIntroLesson();
		if(this.lessonIndex <= 1) {
			this.addTurnLesson();
		}

		if(this.lessonIndex <= 2) {
			this.addThrottleLesson();
		}

		if(this.lessonIndex <= 3) {
			this.addStallLesson();
		}

		overlay.addStep(this.createDelay(TimeUtil.secondsToFrames(2.0F)));
		overlay.addStep(this.createMessage("FIN."));
	}

	@Override
	public void resetTutorial() {
		super.resetTutorial();
		// After the base reset, the plane is put back at (380, 478) with angle 0, no velocity and
		// throttle 0.6.
		this.tutorialWorld.getLocation().set(380.0F, 478.0F);
		this.tutorialWorld.setAngle2(0.0F);
		this.tutorialWorld.clearVelocities();
		this.tutorialWorld.setThrottle(0.6F);
	}

	@Override
	public void onTutorialStart() {
		if(this.overlay != null) {
			this.buildLessons();
		}

	}

	@Override
	public void onCommand(KeyEventInfo action) {
		super.onCommand(action);
	}

	/**
	 * Only builds a CounterTask step; callers add it to the overlay themselves.
	 */
	private Actor2 addFinalStep() {
		return new CounterTask(this, "");
	}

	private Actor2 createMessage(String message) {
		// A null position leaves placement to HintMessageTask.
		return this.createMessageAt(message, (HintPosition)null);
	}

	private Actor2 createMessageAt(String message, HintPosition position) {
		return new HintMessageTask(this, message, position);
	}
}
