/*
 * Runs the flight tutorial as a series of stages shown in a dialog, alternating guided path
 * flights with lessons on speed, stalls and stall recovery, then launching bot targets. buildPaths
 * turns the level's "Path" screen into point arrays offset by a start position. startPath hands
 * one array to the path controller and sets guided, which makes update and onTick drive and draw
 * that controller. completeStage moves on to the next stage, while onTutorialStart either absorbs
 * one restart after a planned explosion or replays the current stage. startLevel ends the lessons
 * by spawning five bots and re-enabling the crates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TutorialScreen extends TutorialManager implements Lifecycle
{
	private PathController hud;
	private List pathPoints;
	/**
	 * Set when completeStage blows up a live plane, so the next onTutorialStart skips its retry
	 * handling once.
	 */
	private boolean pendingAdvance;
	/**
	 * Counts retries; in guided stages odd counts show the steering hint and even counts show the
	 * fell-off message.
	 */
	private int stepCount = 0;
	/**
	 * Built by finishRound as a field initializer, after the super constructor and before the
	 * constructor body. When it is null, no stage is shown and onTutorialStart returns early.
	 */
	private TutorialHelper dialog = finishRound();
	/**
	 * The current stage, 0 to 7.
	 */
	private int stage2;
	/**
	 * Reset to 0 when a new stage begins and raised on each retry, so lessons can tell a first
	 * attempt from a retry.
	 */
	private int stageTicks;
	/**
	 * True while a path stage is being flown with the path controller.
	 */
	private boolean guided;
	/** The in-game hints that run once the targets are out. */
	private HintContext hints;

	public TutorialScreen(GameState level)
	{
		super(level);

		pathPoints = buildPaths(level);

		hud = new PathController(getWorld(), this);

		if (dialog != null)
		{
			showStage(0);
		}
		// With a server, every crate and powerup starts disabled; startLevel later re-enables both
		// crate lists.
		if (TutorialManager.getServer() != null)
		{
			GameServer2 server = TutorialManager.getServer();
			Iterator itr = ((List) TutorialManager.getServerCrates()).iterator();

			while (itr.hasNext())
			{
				PowerupCrate crate = (PowerupCrate) itr.next();

				crate.setDisabled(true);
			}

			itr = ((List) TutorialManager.getServerActors()).iterator();

			while (itr.hasNext())
			{
				Actor actor = (Actor) itr.next();

				if (actor instanceof PowerUp)
				{
					((PowerUp) actor).deactivate();
				}
			}

			itr = ((List) getCrates()).iterator();

			while (itr.hasNext())
			{
				PowerupCrate crate = (PowerupCrate) itr.next();

				crate.setDisabled(true);
			}
		}
	}

	public static List buildPaths(GameState level)
	{
		GameWorld gameWorld = null;

		// The level must have a screen named "Path" with at least one entry in its second type
		// list; the first such screen is used.
		for (Iterator itr = level.getLevel().getScreens().iterator(); itr.hasNext();)
		{
			GameWorld candidate = (GameWorld) itr.next();

			if (candidate.getName().equals("Path"))
			{
				gameWorld = candidate;
				break;
			}
		}
		// The position of the first second-type entry is the origin added to every path point.
		Vector22 start = ((LoginPacket) gameWorld.getSecondTypeList().iterator().next()).getPosition();

		List pathsRaw = new ArrayList(gameWorld.getFirstTypeList());
		// Sorted by RankComparator, so list index 0 is the path that stage 0 flies.
		Collections.sort(pathsRaw, new RankComparator());

		List paths = new ArrayList();

		for (Iterator itr = pathsRaw.iterator(); itr.hasNext();)
		{
			TileMapRenderer path = (TileMapRenderer) itr.next();
			// Uses the model's points when there is a model, otherwise the renderer's own
			// vertices.
			Vector22[] raw = path.getModel() != null ? path.getModel().getPoints() : path.getVertices();

			Vector22[] converted = new Vector22[raw.length];

			for (int i = 0; i < raw.length; i++)
			{
				Vector22 p = raw[i];

				// Example: start (100, 50) and raw point (10, -5) give (110, 45).
				converted[i] = new Vector22(start.x + p.x, start.y + p.y);
			}
			paths.add(converted);
		}

		return paths;
	}

	public void resetTutorial()
	{
		super.resetTutorial();

		// In a guided stage the path controller re-attaches the plane; otherwise the plane is put
		// back at a fixed spot at angle 0, stopped, at 0.6 throttle.
		if (guided)
		{
			hud.attach(tutorialWorld);
		}
		else
		{
			tutorialWorld.getPosition().set(380f, 478f);
			tutorialWorld.setAngle2(0f);
			tutorialWorld.clearVelocities();
			tutorialWorld.setThrottle(0.6f);
		}
	}

	public void onTutorialStart()
	{
		super.onTutorialStart();

		if (dialog == null)
		{
			return;
		}
		// A restart marked by completeStage is absorbed once, without counting a retry.
		if (pendingAdvance)
		{
			pendingAdvance = false;
		}
		else
		{
			stageTicks += 1;
			stepCount += 1;
			dialog.clear();

			if (guided)
			{
				// Odd and even step counts alternate between the two messages.
				if (stepCount % 2 == 1)
				{
					dialog
						.setContent(new NamedLabel("Use the green arrow to guide your turns.\nPress " + dialog.keyName("Left Arrow")
							+ " when the arrow points left\n" + "and " + dialog.keyName("Right Arrow") + " when the arrow points right."));
				}
				else
				{
					dialog.setContent(new NamedLabel("You fell off the path.\nRestart at the last hoop."));
				}
			}
			else
			{
				// Non-guided lessons rebuild the current stage; stageTicks is now nonzero, so the
				// retry opening is shown.
				showStage(stage2);
			}
		}
	}

	public void onEnable()
	{
		send(new RotatingEntityBehavior(getWorld(), tutorialWorld));

		tutorialWorld.explode();
	}

	public void onDisable()
	{
		completeStage();
	}

	final void completeStage()
	{
		// pendingAdvance marks this explosion so that the next onTutorialStart does not treat it
		// as a failed attempt.
		if (isPlaneAlive())
		{
			pendingAdvance = true;

			send(new RotatingEntityBehavior(getWorld(), tutorialWorld));

			tutorialWorld.explode();
		}
		// Leaving a guided stage resets the path controller and stops driving it.
		if (guided)
		{
			hud.reset();

			guided = false;
		}
		if (tutorialWorld != null)
		{
			WaveSound wave = getWorld().getHost().getMeta("map/tutorial/objective_complete.wav");

			new SoundSource(wave, true).play();
		}
		// Goes forward one stage; past stage 7, showStage only clears the dialog.
		showStage(stage2 + 1);
	}

	public void onCommand(KeyEventInfo event)
	{
		super.onCommand(event);
	}

	private void showStage(int stage2)
	{
		// stageTicks resets only when the stage really changes, so repeated calls for the same
		// stage count as retries.
		if (this.stage2 != stage2)
		{
			stageTicks = 0;
			this.stage2 = stage2;
		}
		dialog.clear();

		if (stage2 == 0)
		{
			dialog.setContent(new NotAccreditedItem(this, "Welcome to the 2 minute\npilot certification program!"));
			dialog.append(createTask(TimeUtil.secondsToFrames(7f), "The " + dialog.keyName("Left") + " and " + dialog.keyName("Right")
				+ " arrow keys turn your plane.\n" + "Follow the dots through the hoops.\n"));
			startPath(0);
		}
		else if (stage2 == 1)
		{
			showSpeedLesson();
		}
		else if (stage2 == 2)
		{
			dialog.setContent(new NamedLabel("You're ready for the next path.\n" + "Remember: to speed up, press "
				+ dialog.keyName("Up Arrow") + "."));
			startPath(1);
		}
		else if (stage2 == 3)
		{
			showStallLesson();
		}
		else if (stage2 == 4)
		{
			dialog.setContent(new NamedLabel("You're a natural.  Let's see how fast\nyou can get through this next path."));
			startPath(2);
		}
		else if (stage2 == 5)
		{
			showFinalLesson();
		}
		else if (stage2 == 6)
		{
			dialog.setContent(new NamedLabel("Hope you had a light lunch.\nTime to put on a show."));
			startPath(3);
		}
		else if (stage2 == 7)
		{
			// Stage 7 ends the lessons, with ServerStartTask as the last dialog item.
			dialog.append(createTask(TimeUtil.secondsToFrames(0.5f)));
			dialog.append(new NamedLabel("You're ready.  Here come the targets."));
			dialog.append(new ServerStartTask(this, ""));
		}
	}

	private void startPath(int index)
	{
		guided = true;

		hud.setPath((Vector22[]) pathPoints.get(index));
	}

	final void startLevel()
	{
		// Clears the path markers and blows up any live plane before the hint context is built.
		hud.clearMarkers();
		if ((tutorialWorld != null) && (tutorialWorld.isAlive()))
		{
			send(new RotatingEntityBehavior(getWorld(), tutorialWorld));

			tutorialWorld.explode();
		}
		GameState level = getStage();

		HintContext hint = new HintContext(level);
		// Once stored, the context is updated and rendered by update and onTick.
		this.hints = hint;

		resetRound();
		if (TutorialManager.getServer() != null)
		{
			GameServer2 server = TutorialManager.getServer();
			BotManager bots = server.getSpawner();
			Rect bounds = hint.getBounds();
			// Five bots are spawned, each confined to the hint context's bounds.
			for (int i = 0; i < 5; i++)
			{
				BotController bot = bots.createBot();
				bot.setBounds(bounds);
			}
			Iterator itr = ((List) getCrates()).iterator();

			while (itr.hasNext())
			{
				PowerupCrate crate = (PowerupCrate) itr.next();

				crate.setDisabled(false);
			}
			itr = ((List) TutorialManager.getServerCrates()).iterator();

			while (itr.hasNext())
			{
				PowerupCrate crate = (PowerupCrate) itr.next();

				crate.setDisabled(false);
			}
		}
	}

	private void showSpeedLesson()
	{
		String startStr;

		// stageTicks is 0 only on the first entry to this stage, so retries get the shorter
		// opening.
		if (stageTicks == 0)
		{
			startStr = "Good work.  Now I'll show you how to change speed.";
		}
		else
		{
			startStr = "Let's try that again.";
		}
		dialog.setContent(new NamedLabel(startStr));
		dialog.append(new MoveTask(this, ""));
		String redBarStr = new StringBuilder(String.valueOf(MarkupParser.colorCode(Color2.RED))).append("red bar")
			.append(TutorialHelper.BAR_SUFFIX).toString();

		// The two hints share x 878 and differ in y: 30 for the throttle text and 60 for the
		// energy text.
		HintPosition hint = new HintPosition(878, 30, 0);
		dialog.append(createTask(TimeUtil.secondsToFrames(6f), "Look in the bottom right corner of your screen.\n" + "The " + redBarStr
			+ " shows your current throttle.", hint));

		dialog.append(new ReadyCheckTask(this, "Hold " + dialog.keyName("Up Arrow") + " to speed up."));

		dialog.append(new GracePeriodTimer(this, "Ok - now you're at max throttle.\n" + "Hold " + dialog.keyName("Up Arrow")
			+ " to engage your afterburner."));

		dialog.append(createTask(TimeUtil.secondsToFrames(3f), "Awwwww yeah.  Feel the burn."));

		String blueBarStr = new StringBuilder(String.valueOf(MarkupParser.colorCode(Color2.BLUE))).append("blue bar")
			.append(TutorialHelper.BAR_SUFFIX).toString();

		HintPosition hint1 = new HintPosition(878, 60, 0);
		dialog.append(createTask(TimeUtil.secondsToFrames(7f), "Your afterburner uses energy.\n" + "The " + blueBarStr
			+ " in the bottom right\nshows your current energy.", hint1));

		dialog.append(new ReturnTask(this));
	}

	private void showStallLesson()
	{
		String startStr;

		if (stageTicks == 0)
		{
			startStr = "Nice flying! Time to learn\nhow to recover from stalls.";
		}
		else
		{
			startStr = "Let's try that again.";
		}
		dialog.setContent(new NamedLabel(startStr));

		dialog.append(new AltitudeTrigger(this, "Fly to the top of the map."));

		dialog.append(new NamedLabel("When your plane moves too slowly\n" + "it will stall out and begin falling."));

		dialog.append(new SlowDownTask(this, "Hold " + dialog.keyName("Down Arrow") + " to slow down."));

		dialog.append(createTask(TimeUtil.secondsToFrames(1f)));

		dialog.append(new NamedLabel("To break the stall, you will need to point\n"
			+ "your plane in the direction it's falling."));

		dialog.append(new NamedLabel("Follow the green arrows: if an arrow appears " + "on the right, press " + dialog.keyName("Right Arrow")
			+ ", and vice versa. Good luck!"));

		dialog.append(new ServerStatusItem(this, ""));

		dialog.append(createTask(TimeUtil.secondsToFrames(0.5f)));

		dialog.append(createTask(TimeUtil.secondsToFrames(2f), "Nice recovery!"));

		dialog.append(new ReturnTask(this));
	}

	private void showFinalLesson()
	{
		String startStr;

		if (stageTicks == 0)
		{
			startStr = "Well done.  Practice your stall recovery once\n" + "more and we'll move on to the final path.";
		}
		else
		{
			startStr = "Let's try that again.";
		}
		dialog.setContent(new NamedLabel(startStr));

		dialog.append(new AltitudeLimitCondition(this, "Fly to the top of the map."));

		dialog.append(new ConnectionCheckTask(this, "Hold " + dialog.keyName("Down Arrow") + " to slow down."));

		dialog.append(createTask(TimeUtil.secondsToFrames(0.5f)));

		dialog.append(new NamedLabel("Turn with the green arrows to point into your fall,\n" + "then press " + dialog.keyName("Up Arrow")
			+ " to afterburn out of the stall."));

		dialog.append(new RecoveryTask(this, ""));

		dialog.append(createTask(TimeUtil.secondsToFrames(0.5f)));

		dialog.append(createTask(TimeUtil.secondsToFrames(2f), "Great job!"));

		dialog.append(new ReturnTask(this));
	}

	public void update()
	{
		super.update();

		// The path controller runs only in guided stages, and the hints only after startLevel has
		// set them.
		if (guided)
		{
			hud.update();
		}
		if (hints != null)
		{
			hints.update();
		}
	}

	public void onTick(float alphaTime)
	{
		super.onTick(alphaTime);

		// Drawing follows the same conditions as update.
		if (guided)
		{
			hud.render(alphaTime);
		}
		if (hints != null)
		{
			hints.render(alphaTime);
		}
	}

	public void onSignal(Entity2 signal)
	{
		super.onSignal(signal);

		// Every signal plays the hoop sound at the signal's position.
		WaveSound wave = getWorld().getHost().getMeta("map/tutorial/hoop_collected.wav");

		playSound(wave, signal.getPosition());
	}
}
