package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * All the varieties of stats that can be tracked.
 */

public class Stats {
	private static final Logger log = Logger.getLogger(Stats.class);
	// So that we can obtain the list of all stats.
	private static final List allStats = new ArrayList();
	// Maps a stat's ID to the stats objects associated with that ID.
	public static final Map statsById = new HashMap();

	/**
	 * The range is 0 to 2^bits - 1. For example, 24 bits gives 0..16777215 and 1 bit gives 0..1.
	 */
	private static IntRangeEntry createMaskedStat(int id, String label, int bits) {
		return createStat(id, label, 0, (1 << bits) - 1);
	}

	/**
	 * Every stat goes into allStats and into the list for its id. Ids may repeat, so each id maps
	 * to a list.
	 */
	private static IntRangeEntry createStat(int id, String label, int min, int max) {
		IntRangeEntry stats = new IntRangeEntry(id, label, min, max);
		allStats.add(stats);
		List stats1 = (List) statsById.get(id);
		if (stats1 == null) {
			stats1 = new ArrayList();
			statsById.put(id, stats1);
		}
		stats1.add(stats);
		return stats;
	}

	/**
	 * Stat returned when no sensible stat is to be tracked.
	 */
	public static final IntRangeEntry nullStat = createMaskedStat(99, "nullStat", 1);
	/**
	 * Amount of experience the player has accumulated.
	 */
	public static final IntRangeEntry experienceStat = createMaskedStat(100, "Experience", 24);
	/**
	 * The number of minutes that the player has been playing the game.
	 */
	public static final IntRangeEntry minutesPlayedStat = createMaskedStat(150, "Minutes Played", 24);
	/**
	 * Number of turrets destroyed by the player.
	 */
	public static final IntRangeEntry turretsDestroyedStat = createMaskedStat(200, "Turrets Destroyed", 5);
	/**
	 * Must stay declared before the static block below. allStats and statsById must stay above the
	 * first createStat call, or the initializers see null.
	 */
	private static final Map killDeathStats = new HashMap();
	static {
		for (int i = 0; i < PlaneType2.VALUES.length; ++i) {
			PlaneType2 plane = PlaneType2.VALUES[i];
			// A plane's kills and deaths share this id, so both end up in the same statsById list.
			int id = 0 + i;
			Map map = new HashMap();
			map.put(StatType.KILLS, createStat(id, plane.displayName + " Kills", 0, 0xffffff));
			map.put(StatType.DEATHS, createStat(id, plane.displayName + " Deaths", 0, 0xffffff));
			killDeathStats.put(plane, map);
		}
	}

	/**
	 * An unknown plane or stat type logs a warning and returns nullStat, never null.
	 */
	public static IntRangeEntry getStat(PlaneType2 type, StatType statType) {
		Map statsForType = (Map) killDeathStats.get(type);
		if (statsForType != null) {
			IntRangeEntry value = (IntRangeEntry) statsForType.get(statType);
			if (value != null)
				return value;
		}
		log.warn("nullstat for " + type + ", " + statType);
		return nullStat;
	}

}
