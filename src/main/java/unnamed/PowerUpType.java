/*
 * Enumerates the power-up kinds, each with a display label that toString returns. The static block
 * fills COUNT, a default list of three types and their labels, and a map from label to type.
 * createPowerUp builds the matching power-up object for a game, and toLabels and fromLabels
 * convert between lists of types and lists of labels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PowerUpType {
	HOMING_MISSILE("Homing Missile"),
	WALL("Wall"),
	SHIELD("Shield"),
	HEALTH("Health"),
	BOMB("Bomb");

	public final String label;
	public static PowerUpType[] VALUES = values();
	public static int COUNT;
	public static List DEFAULT_TYPES;
	public static List DEFAULT_LABELS;
	private static Map BY_LABEL;

	static {
		COUNT = VALUES.length;
		// The default list holds homing missile, wall and shield, and DEFAULT_LABELS is derived
		// from it, so the two stay in the same order.
		DEFAULT_TYPES = CollectionUtils.listOf(new PowerUpType[]{HOMING_MISSILE, WALL, SHIELD});
		DEFAULT_LABELS = toLabels(DEFAULT_TYPES);
		BY_LABEL = new HashMap();
		PowerUpType[] types = VALUES;
		int length = types.length;

		for(int i = 0; i < length; ++i) {
			PowerUpType u = types[i];
			BY_LABEL.put(u.label, u);
		}

	}

	PowerUpType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	public static PowerUp createPowerUp(AltitudeGame game, PowerUpType type) {
		switch(type) {
		case BOMB:
			return new BigBombPowerup(game);
		case HOMING_MISSILE:
			return new MissileAnimation(game);
		case HEALTH:
			return new HealthPack(game, 100, false);
		case SHIELD:
			return new ShieldPowerup2(game);
		case WALL:
			return new WallPowerup(game);
		default:
			throw new RuntimeException();
		}
	}

	public static List toLabels(List values) {
		List result = new ArrayList(values.size());

		for(int i = 0; i < values.size(); ++i) {
			result.add(((PowerUpType)values.get(i)).label);
		}

		return result;
	}

	/**
	 * Labels with no matching type are dropped, so the result can be shorter than the input;
	 * duplicate labels yield duplicate types.
	 */
	public static List fromLabels(List labels) {
		List result = new ArrayList(labels.size());

		for(int i = 0; i < labels.size(); ++i) {
			String label = (String)labels.get(i);
			PowerUpType powerUpType = (PowerUpType)BY_LABEL.get(label);
			if(powerUpType != null) {
				result.add(powerUpType);
			}
		}

		return result;
	}
}
