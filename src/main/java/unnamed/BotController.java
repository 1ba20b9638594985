package unnamed;

import java.util.List;

/**
 * Flies one bot's plane on the server. Every few ticks (fewer at a higher difficulty) it decides
 * where to head: out of a stall into the fall, back into its area when it strays near the edge,
 * after the nearest enemy in sight (leading the shot from the harder difficulties on), or on to a
 * random point of its area. It then sets the plane's controls: turn toward the heading, throttle,
 * afterburner and the weapons, firing when the enemy is close and within its aim.
 */
public class BotController {
	/** Ticks between decisions, by difficulty (EASY, MEDIUM, HARD, EXPERT). */
	private static final int[] REACTION_TICKS = { 12, 7, 4, 1 };
	/** How far off, in degrees, the aim may be when the bot fires. */
	private static final float[] AIM_TOLERANCE = { 16.0F, 10.0F, 6.0F, 3.0F };
	/** How far away the bot notices an enemy. */
	private static final float[] SIGHT_RANGE = { 500.0F, 700.0F, 900.0F, 1100.0F };
	/** Distance within which the bot fires. */
	private static final float FIRE_RANGE = 350.0F;
	/** Distance from the edge of its area at which the bot turns back. */
	private static final int MARGIN = 150;
	/** Speed of a shot, used to lead a moving target. */
	private static final float SHOT_SPEED = 20.0F;

	final BotManager owner;
	private final String name;
	private final Difficulty difficulty;
	private int playerId = -1;
	private Payload2 config;
	private boolean spectating;
	/** The area the bot keeps to, or null for the whole map. */
	private Rect bounds;
	private final boolean[] flags = new boolean[Plane.ruleCount];
	private int thinkTicks;
	private int respawnTicks;
	private Plane target;
	private Vector22 waypoint;

	public BotController(BotManager owner, String name, Difficulty difficulty) {
		this.owner = owner;
		this.name = name;
		this.difficulty = difficulty;
	}

	public String getName() {
		return name;
	}

	public int getPlayerId() {
		return playerId;
	}

	void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	Payload2 getConfig() {
		return config;
	}

	void setConfig(Payload2 config) {
		this.config = config;
	}

	public boolean isSpectating() {
		return spectating;
	}

	void setSpectating(boolean spectating) {
		this.spectating = spectating;
	}

	/**
	 * Keeps the bot inside an area of the map.
	 */
	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}

	/**
	 * Counts down to the bot's next spawn; true once it is due.
	 */
	boolean isRespawnDue() {
		if (respawnTicks > 0) {
			respawnTicks--;
			return false;
		}
		return true;
	}

	void setRespawnDelay(int ticks) {
		respawnTicks = ticks;
	}

	private int level() {
		return difficulty.ordinal();
	}

	/**
	 * Sets the controls of the bot's plane for this tick.
	 */
	public void update(Plane plane, List planes, TargetFilter mode, Rect mapBounds) {
		if (plane == null || !plane.isAlive()) {
			target = null;
			return;
		}
		if (--thinkTicks <= 0) {
			thinkTicks = REACTION_TICKS[level()];
			decide(plane, planes, mode, bounds != null ? bounds : mapBounds);
		}
		// Up at full throttle fires the afterburner, whose fuel the weapons need: it is held only
		// when the bot means to burn.
		boolean up = flags[ControlKey.UP.ordinal()];
		flags[ControlKey.UP.ordinal()] = up && (plane.getThrottle() < 1.0F || flags[ControlKey.AFTERBURNER.ordinal()]);
		plane.setInputs(flags);
		flags[ControlKey.UP.ordinal()] = up;
		// The server flies the plane: its state goes to the players as a player's own report would.
		plane.networkUpdated = true;
	}

	private void decide(Plane plane, List planes, TargetFilter mode, Rect area) {
		for (int i = 0; i < flags.length; i++) {
			flags[i] = false;
		}
		Vector22 position = plane.getPosition();
		float heading;
		boolean attack = false;
		float distance = 0.0F;

		if (target != null && (!target.isAlive() || !mode.isOtherTarget(plane, target))) {
			target = null;
		}
		if (target == null || level() >= Difficulty.HARD.ordinal()) {
			target = findTarget(plane, planes, mode);
		}

		if (plane.isStalled()) {
			// Out of a stall: point into the fall and power out of it.
			Vector22 velocity = plane.getVelocity();
			heading = velocity.lengthSquared() > 0.0F ? MathUtil.angleOf(velocity) : -90.0F;
			flags[ControlKey.UP.ordinal()] = true;
		} else if (area != null && isNearEdge(position, area)) {
			heading = MathUtil.lineAngle(position.x, position.y, (area.left + area.right) / 2.0F,
					(area.top + area.bottom) / 2.0F);
			flags[ControlKey.UP.ordinal()] = true;
		} else if (target != null) {
			distance = position.distanceTo(target.getPosition());
			Vector22 aim = target.getPosition();
			if (level() >= Difficulty.MEDIUM.ordinal()) {
				// Lead the target by the time a shot takes to reach it.
				float time = distance / SHOT_SPEED;
				aim = new Vector22(aim.x + target.getVelocity().x * time, aim.y + target.getVelocity().y * time);
			}
			heading = MathUtil.angleBetween(position, aim);
			attack = true;
			flags[ControlKey.UP.ordinal()] = true;
		} else {
			if (waypoint == null || position.distanceTo(waypoint) < 100.0F) {
				waypoint = pickWaypoint(area, position);
			}
			heading = MathUtil.angleBetween(position, waypoint);
			flags[ControlKey.UP.ordinal()] = true;
		}

		float turn = MathUtil.wrapAngle(heading - plane.getAngle(), -180.0F, 180.0F);
		if (turn > 3.0F) {
			flags[ControlKey.LEFT.ordinal()] = true;
		} else if (turn < -3.0F) {
			flags[ControlKey.RIGHT.ordinal()] = true;
		}
		if (!plane.isStalled() && Math.abs(turn) > 120.0F && level() >= Difficulty.HARD.ordinal()) {
			// Slower planes turn tighter.
			flags[ControlKey.UP.ordinal()] = false;
			flags[ControlKey.DOWN.ordinal()] = true;
		}
		if (attack) {
			if (distance > FIRE_RANGE * 1.5F && Math.abs(turn) < 20.0F && level() >= Difficulty.HARD.ordinal()) {
				flags[ControlKey.AFTERBURNER.ordinal()] = true;
			}
			if (distance < FIRE_RANGE && Math.abs(turn) < AIM_TOLERANCE[level()]) {
				flags[ControlKey.FIRE_PRIMARY.ordinal()] = true;
				if (level() >= Difficulty.HARD.ordinal()) {
					flags[ControlKey.FIRE_SECONDARY.ordinal()] = true;
				}
				if (plane.getCarriedItem() != null && level() >= Difficulty.MEDIUM.ordinal()) {
					flags[ControlKey.USE_POWERUP.ordinal()] = true;
				}
			}
		}
	}

	/**
	 * The nearest enemy in sight.
	 */
	private Plane findTarget(Plane plane, List planes, TargetFilter mode) {
		Plane best = null;
		float bestDistance = SIGHT_RANGE[level()];
		for (int i = 0; i < planes.size(); i++) {
			Plane other = (Plane) planes.get(i);
			if (other == plane || !mode.isOtherTarget(plane, other)) {
				continue;
			}
			float d = plane.getPosition().distanceTo(other.getPosition());
			if (d < bestDistance) {
				best = other;
				bestDistance = d;
			}
		}
		return best;
	}

	private static boolean isNearEdge(Vector22 p, Rect area) {
		int minX = Math.min(area.left, area.right);
		int maxX = Math.max(area.left, area.right);
		int minY = Math.min(area.top, area.bottom);
		int maxY = Math.max(area.top, area.bottom);
		return p.x < minX + MARGIN || p.x > maxX - MARGIN || p.y < minY + MARGIN || p.y > maxY - MARGIN;
	}

	private static Vector22 pickWaypoint(Rect area, Vector22 position) {
		if (area == null) {
			return new Vector22(position.x + MathUtil.randomRange(-500.0F, 500.0F),
					position.y + MathUtil.randomRange(-300.0F, 300.0F));
		}
		int minX = Math.min(area.left, area.right) + MARGIN;
		int maxX = Math.max(area.left, area.right) - MARGIN;
		int minY = Math.min(area.top, area.bottom) + MARGIN;
		int maxY = Math.max(area.top, area.bottom) - MARGIN;
		return new Vector22(MathUtil.randomRange(minX, Math.max(minX, maxX)),
				MathUtil.randomRange(minY, Math.max(minY, maxY)));
	}

	public String toString() {
		return name + " (" + difficulty + ", player " + playerId + ")";
	}
}
