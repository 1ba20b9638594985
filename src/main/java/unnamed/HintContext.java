package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The in-game hints that follow the tutorial into its free flight with targets: tips about the
 * powerup the player carries, health packs, speed, and the perk of level 3. Each hint shows once,
 * in a message panel of its own; after ten minutes no more hints show.
 */
public class HintContext {
	/**
	 * Game ticks in a second; the hints measure their times in these.
	 */
	public static final float ticksPerSecond = TimeUtil.secondsToFrames(1.0F).getValue();
	public static final float TIME_UNIT = ticksPerSecond;
	public static final float timeUnit = ticksPerSecond;
	public static final float minDuration = ticksPerSecond;
	public static final float frameSeconds = ticksPerSecond;
	/**
	 * World units of distance that the hints measure flights in.
	 */
	public static final float RANGE_UNIT = 100.0F;
	/**
	 * The health, in points, a plane must have left for the health pack hint.
	 */
	public static final int HEALTH_THRESHOLD = 1;
	/**
	 * How long a hint stays on screen.
	 */
	private static final Scalar HINT_TIME = TimeUtil.secondsToFrames(7.0F);

	final GameState stage;
	final AltitudeGame game;
	/** The tutorial mode of the level, while there is one. */
	final TutorialManager player;
	/** The panel the hints show in; overlay is the same panel. */
	final TutorialHelper hud;
	final TutorialHelper overlay;
	/** Hints still to show, and the timed triggers the hints add. */
	private final List hints = new ArrayList();
	final List triggers = new ArrayList();

	/** The local plane, or null. */
	Plane plane;
	/** Ticks since the hints started. */
	int tick;
	/** Ticks the plane has carried its current powerup. */
	float elapsed;
	/** Distance the plane has flown with its current powerup. */
	float distance;
	/** How many times the local plane has spawned. */
	int counter;
	private PowerUp carried;
	private Vector22 lastPosition;
	private int lastHintTick;

	public HintContext(GameState stage) {
		this.stage = stage;
		this.game = stage.getGame();
		this.player = stage.getTargetFilter() instanceof TutorialManager ? (TutorialManager) stage.getTargetFilter() : null;
		this.hud = new TutorialHelper(game);
		this.overlay = hud;
		String powerupKey = hud.keyName("Use Powerup");
		hints.add(new HealthPackHint(this));
		hints.add(new BombHelpTip(this, powerupKey));
		hints.add(new HomingMissileHint(this, powerupKey));
		hints.add(new ShieldPowerupHint(this, powerupKey));
		hints.add(new WallPowerupHint(this, powerupKey));
		hints.add(new Level3Achievement(this));
		hints.add(new AfterburnerHint(this, this, 60.0F, 20.0F));
		hints.add(new SlowSpeedHint(this, this, 120.0F, 20.0F));
		hints.add(new TimedTaskAdapter(this, this, 600.0F, 0.0F));
	}

	public AltitudeGame getGame() {
		return game;
	}

	/**
	 * The area of the map; the tutorial keeps its bots inside it.
	 */
	public Rect getBounds() {
		return stage.getLevel().getCurrentScreen().getBounds();
	}

	/**
	 * True while the local plane flies and no hint is on screen.
	 */
	public boolean isReady() {
		return plane != null && plane.isAlive() && getQuietTicks() > 0;
	}

	public boolean isActive() {
		return isReady();
	}

	public boolean isEnabled() {
		return isReady();
	}

	public float getHealth() {
		return plane != null ? plane.getCurrentHealth() : 0.0F;
	}

	/**
	 * Ticks since the last hint left the screen (0 while one shows).
	 */
	int getQuietTicks() {
		return tick - lastHintTick;
	}

	/**
	 * A hint message that shows for a time.
	 */
	public Actor2 createHint(Scalar duration, String text) {
		return new TutorialTask(player, text, new CountdownTimer(duration), null);
	}

	public void showHint(String text, HintPosition position) {
		hud.show(new TutorialTask(player, text, new CountdownTimer(HINT_TIME), position));
	}

	public void showMessage(String text, HintPosition position) {
		showHint(text, position);
	}

	public static void showHint(HintContext context, String text, HintPosition position) {
		context.showHint(text, position);
	}

	public static void showMessage(HintContext context, String text, HintPosition position) {
		context.showHint(text, position);
	}

	/**
	 * A message that stays on screen until handleTimeout takes it away (or another hint replaces
	 * it).
	 */
	public static void showMessage(HintContext context, String text) {
		NamedLabel message = new NamedLabel(text);
		context.hud.add(message);
		context.hud.addPersistent(message);
	}

	/**
	 * Takes the hint on screen away.
	 */
	public void handleTimeout() {
		hud.clear();
	}

	/**
	 * Ends the hints: none shows any more.
	 */
	public void onExpire() {
		hints.clear();
		triggers.clear();
	}

	/**
	 * One tick: follows the local plane, then shows the first hint whose time has come.
	 */
	public void update() {
		tick++;
		Plane local = game.getGameState().getStateManager().getPlane();
		if (local != plane && local != null && local.isAlive()) {
			counter++;
		}
		plane = local;
		if (plane != null && plane.isAlive() && plane.getCarriedItem() != null) {
			if (plane.getCarriedItem() != carried) {
				carried = plane.getCarriedItem();
				elapsed = 0.0F;
				distance = 0.0F;
				lastPosition = new Vector22(plane.getPosition());
			}
			elapsed++;
			distance += plane.getPosition().distanceTo(lastPosition);
			lastPosition.set(plane.getPosition());
		} else {
			carried = null;
			elapsed = 0.0F;
			distance = 0.0F;
		}

		hud.setPlane(plane);
		hud.update();
		if (hud.isShowing()) {
			lastHintTick = tick;
		}
		showFirstDue(triggers);
		showFirstDue(hints);
	}

	/**
	 * Shows and drops the first hint of the list that is due.
	 */
	private void showFirstDue(List list) {
		for (Iterator i = new ArrayList(list).iterator(); i.hasNext();) {
			HintBase hint = (HintBase) i.next();
			if (hint.shouldShow()) {
				list.remove(hint);
				hint.show();
				lastHintTick = tick;
				return;
			}
		}
	}

	public void render(float alpha) {
		hud.render(alpha);
	}
}
