/*
 * Runs the path-flying stage of a tutorial. The paths are read from the level screen named Path,
 * and a PathController shows one path at a time. Each path must be completed twice in onDisable
 * before selectPath moves on. After the third path, pathsDone stops the course and a ButtonTask is
 * queued. Falls counted in onTutorialStart alternate between two hints. resetWorld spawns bots and
 * re-enables crates when a server is present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PathTutorial extends TutorialManager implements Lifecycle {

	private PathController pathDisplay;
	private List pathPoints;
	private int currentPath;
	private boolean skipNextUpdate;
	private int stepCount = 0;
	/**
	 * Filled from finishRound while the fields are set up, before the constructor body runs.
	 */
	private TutorialHelper hintPanel = this.finishRound();
	private int fellCounter;
	private int completedCount;
	private boolean hintShown;
	/** Set when the third path is done: the course stops and the plane flies freely. */
	private boolean pathsDone;
	/** The in-game hints that run once the targets are out. */
	private HintContext hints;


	public PathTutorial(GameState map) {
		super(map);
		this.pathPoints = buildPathPoints(map);
		this.pathDisplay = new PathController(this.getGame(), this);

		if(this.finishRound() != null) {
			this.showHint(true, "Follow the path through the rings.\nUse the green arrow to guide your turns.\n");
		}

		this.selectPath(0);
	}

	private void showHint(boolean temporary, String text) {
		NamedLabel hint = new NamedLabel(text);
		this.hintPanel.add(hint);
		if(temporary) {
			this.hintPanel.addPersistent(hint);
		}

	}

	public static List buildPathPoints(GameState map) {
		GameWorld wallData = null;
		// Only the first screen named Path is used. If there is none, wallData stays null and the
		// next statement throws a NullPointerException.
		Iterator iter = map.getLevel().getScreens().iterator();

		while(iter.hasNext()) {
			GameWorld data = (GameWorld)iter.next();
			if(data.getName().equals("Path")) {
				wallData = data;
				break;
			}
		}

		// The first item of the second type list supplies the offset added to every path point.
		LoginPacket start = (LoginPacket)wallData.getSecondTypeList().iterator().next();
		Vector22 offset = start.getPosition();
		List list = new ArrayList(wallData.getFirstTypeList());
		// Sorting by RankComparator makes list index i the path that selectPath(i) shows.
		Collections.sort(list, new RankComparator());
		List pathList = new ArrayList();
		Iterator segments = list.iterator();

		while(segments.hasNext()) {
			TileMapRenderer segment = (TileMapRenderer)segments.next();
			// A segment's model points are used when it has a model; otherwise its raw vertices
			// are used.
			Vector22[] points = segment.getModel() != null ? segment.getModel().getPoints() : segment.getVertices();
			Vector22[] pathPoints = new Vector22[points.length];
			Vector22[] work = new Vector22[points.length];

			for(int i = 0; i < points.length; ++i) {
				Vector22 point = points[i];
				work[i] = new Vector22(offset.x + point.x, offset.y + point.y);
			}

			pathList.add(work);
		}

		return pathList;
	}

	@Override
	public void resetTutorial() {
		super.resetTutorial();
		if(!this.pathsDone) {
			this.pathDisplay.attach(this.tutorialWorld);
		}
	}

	@Override
	public void onTutorialStart() {
		super.onTutorialStart();
		// onDisable sets this flag, so the next start after a completed path is not counted as a
		// fall.
		if(this.skipNextUpdate) {
			this.skipNextUpdate = false;
		} else if(!this.pathsDone) {
			++this.fellCounter;
			++this.stepCount;
			// Odd fall counts say the player fell; even counts explain the arrow keys.
			if(this.stepCount % 2 == 0) {
				this.showHint(true, "Use the green arrow to guide your turns.\nPress " + this.hintPanel.getKeyName("Left Arrow") + " when the arrow points left\nand " + this.hintPanel.getKeyName("Right Arrow") + " when the arrow points right.");
			} else {
				this.showHint(true, "You fell off the path.\nRestart at the last hoop.");
			}

		}
	}

	public void onEnable() {
		this.send(new RotatingEntityBehavior(this.getGame(), this.tutorialWorld));
		this.tutorialWorld.explode();
	}

	public void onDisable() {
		this.skipNextUpdate = true;
		this.send(new RotatingEntityBehavior(this.getGame(), this.tutorialWorld));
		this.tutorialWorld.explode();
		WaveSound sound = this.getGame().getHost().getMeta("map/tutorial/objective_complete.wav");
		this.playSound(sound, this.tutorialWorld.getPosition());
		int index = 0;
		String message;
		// The first completion repeats the same path. The second completion advances to the next
		// one and resets the count, so each path is flown twice.
		if(++this.completedCount == 1) {
			if(this.currentPath == 0) {
				message = "Nice flying!  Let\'s do that path one more time.";
			} else if(this.currentPath == 1) {
				message = "Good job!  Let\'s practice that path once more.";
			} else {
				message = "Great!  Once more and we\'ll move on to dogfighting.";
			}

			index = this.currentPath;
		} else {
			if(this.currentPath == 0) {
				message = "Well done.  You\'re ready for the next path.";
			} else if(this.currentPath == 1) {
				message = "Hope you had a light lunch.  Time to put on a show.";
			} else {
				message = "I think you\'re ready.  Let\'s bring out the targets.";
			}

			index = this.currentPath + 1;
			this.completedCount = 0;
		}

		this.hintPanel.add(this.createTask(TimeUtil.secondsToFrames(0.5F), "", (HintPosition)null));
		// Index 3 follows the second completion of path 2. Its message is shown without being
		// marked temporary.
		boolean showNewHint = index == 3;
		// The speed hint is added only after a run with no falls. It never shows on two runs in a
		// row, because hintShown switches back to false on the next run.
		if(this.fellCounter == 0 && !showNewHint && !this.hintShown) {
			message = message + "\nIf you\'re feeling brave, hold " + this.hintPanel.getKeyName("Up Arrow") + " to go faster.";
			this.hintShown = true;
		} else {
			this.hintShown = false;
		}

		this.fellCounter = 0;
		this.showHint(showNewHint == false, message);
		// Index 3 means all paths are done: the course stops, and a button task replaces selectPath.
		if(index == 3) {
			this.pathsDone = true;
			this.hintPanel.add(new ButtonTask(this, ""));
		} else {
			this.selectPath(index);
		}

	}

	@Override
	public void onCommand(KeyEventInfo event) {
		super.onCommand(event);
	}

	private void selectPath(int index) {
		this.currentPath = index;
		this.pathDisplay.setPath((Vector22[])this.pathPoints.get(index));
	}

	final void resetWorld() {
		// Clears the markers and ends a live world, then installs a fresh HintContext, which
		// update and onTick then drive.
		this.pathDisplay.clearMarkers();
		if(this.tutorialWorld != null && this.tutorialWorld.isAlive()) {
			this.send(new RotatingEntityBehavior(this.getGame(), this.tutorialWorld));
			this.tutorialWorld.explode();
		}

		GameState map = this.getStage();
		HintContext context = new HintContext(map);
		this.hints = context;
		this.resetRound();
		// Bots and crates are handled only when a server is present. Five bots are created, each
		// kept within the hint context's bounds.
		if(TutorialManager.getServer() != null) {
			GameServer2 server = TutorialManager.getServer();
			BotManager spawner = server.getSpawner();
			Rect bounds = context.getBounds();

			for(int i = 0; i < 5; ++i) {
				BotController bot = spawner.createBot();
				bot.setBounds(bounds);
			}

			Iterator items = this.getCrates().iterator();

			while(items.hasNext()) {
				PowerupCrate crate = (PowerupCrate)items.next();
				crate.setDisabled(false);
			}

			List list = TutorialManager.getServerCrates();
			Iterator crates = list.iterator();

			while(crates.hasNext()) {
				PowerupCrate crate = (PowerupCrate)crates.next();
				crate.setDisabled(false);
			}

		}
	}

	@Override
	public void update() {
		super.update();
		// The path display stops updating once the course ends, although onTick still renders it.
		if(!this.pathsDone) {
			this.pathDisplay.update();
		}
		if(this.hints != null) {
			this.hints.update();
		}
	}

	@Override
	public void onTick(float time) {
		super.onTick(time);
		this.pathDisplay.render(time);
		if(this.hints != null) {
			this.hints.render(time);
		}
	}

	@Override
	public void onSignal(Entity2 entity) {
		super.onSignal(entity);
		WaveSound sound = this.getGame().getHost().getMeta("map/tutorial/hoop_collected.wav");
		this.playSound(sound, entity.getPosition());
	}
}
