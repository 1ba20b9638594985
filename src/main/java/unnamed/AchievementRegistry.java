/*
 * Builds a fixed challenge catalogue when the class loads. For each of five plane types it
 * registers three tiers of kill markings, multikills and streaks, 45 entries with IDs 3 to 47.
 * Each register* method formats titles and descriptions from a template, scales reward costs by
 * the plane's unlock rank and makes one tracker factory per tier. registerTierEntries then links
 * each tier to the one before it. addEntry files every entry in three static indexes, and a
 * repeated ID aborts class initialisation with a RuntimeException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AchievementRegistry {
  /**
   * Sorted by integer ID; addEntry consults it to reject duplicates.
   */
  public static final TreeMap entriesById = new TreeMap();
  /**
   * Every challenge in registration order.
   */
  public static final List entries = new ArrayList();
  /**
   * Maps each MissionLevel to a list of its challenges, in tier order.
   */
  public static final Map entriesByPlane = new HashMap();

  static {
    int[] killGoals = new int[] { 50, 150, 300 };
    int[] killRewards = new int[] { 100, 150, 200 };
    int[] multiKillGoals = new int[] { 2, 3, 4 };
    int[] multiKillRewards = new int[] { 100, 150, 200 };
    int[] streakGoals = new int[] { 3, 6, 10 };
    int[] streakRewards = new int[] { 100, 150, 200 };
    // Reference rank for scaleThresholds: a plane whose unlock rank has the same value keeps
    // rewards 100, 150 and 200 unchanged.
    Command2 rank = (Command2) RankTable.ranks.get(Integer.valueOf(15));
    registerKillMarkings(new int[] { 3, 4, 5 }, PlaneType2.BIPLANE, MissionLevel.BIPLANE_1, killGoals, killRewards, rank);
    registerMultikill(new int[] { 6, 7, 8 }, PlaneType2.BIPLANE, MissionLevel.BIPLANE_1, multiKillGoals, multiKillRewards, rank);
    registerStreak(new int[] { 9, 10, 11 }, PlaneType2.BIPLANE, MissionLevel.BIPLANE_1, streakGoals, streakRewards, rank);
    registerKillMarkings(new int[] { 12, 13, 14 }, PlaneType2.BOMBER, MissionLevel.BOMBER_1, killGoals, killRewards, rank);
    registerMultikill(new int[] { 15, 16, 17 }, PlaneType2.BOMBER, MissionLevel.BOMBER_1, multiKillGoals, multiKillRewards, rank);
    registerStreak(new int[] { 18, 19, 20 }, PlaneType2.BOMBER, MissionLevel.BOMBER_1, streakGoals, streakRewards, rank);
    registerKillMarkings(new int[] { 21, 22, 23 }, PlaneType2.EXPLODET, MissionLevel.EXPLODET_1, killGoals, killRewards, rank);
    registerMultikill(new int[] { 24, 25, 26 }, PlaneType2.EXPLODET, MissionLevel.EXPLODET_1, multiKillGoals, multiKillRewards, rank);
    registerStreak(new int[] { 27, 28, 29 }, PlaneType2.EXPLODET, MissionLevel.EXPLODET_1, streakGoals, streakRewards, rank);
    registerKillMarkings(new int[] { 30, 31, 32 }, PlaneType2.LOOPY, MissionLevel.LOOPY_1, killGoals, killRewards, rank);
    registerMultikill(new int[] { 33, 34, 35 }, PlaneType2.LOOPY, MissionLevel.LOOPY_1, multiKillGoals, multiKillRewards, rank);
    registerStreak(new int[] { 36, 37, 38 }, PlaneType2.LOOPY, MissionLevel.LOOPY_1, streakGoals, streakRewards, rank);
    registerKillMarkings(new int[] { 39, 40, 41 }, PlaneType2.MIRANDA, MissionLevel.MIRANDA_1, killGoals, killRewards, rank);
    registerMultikill(new int[] { 42, 43, 44 }, PlaneType2.MIRANDA, MissionLevel.MIRANDA_1, multiKillGoals, multiKillRewards, rank);
    registerStreak(new int[] { 45, 46, 47 }, PlaneType2.MIRANDA, MissionLevel.MIRANDA_1, streakGoals, streakRewards, rank);
  }

  /**
   * Placeholders are replaced as follows: ^s becomes the plural suffix (empty when the goal is 1),
   * ^X the goal, and ^T the step from the previous goal. Goals {50,150,300} turn "Shoot down ^T
   * enemy plane^s" into 50, 100 and 150 planes.
   */
  private static String[] formatDescriptions(String template, int[] goals, boolean includeOrdinal) {
    String[] results = new String[goals.length];

    for (int i = 0; i < goals.length; ++i) {
      int goal = goals[i];
      int prevGoal = i == 0 ? 0 : goals[i - 1];
      String suffix = goal == 1 ? "" : "s";
      String result = template.replaceAll("\\^s", suffix);
      result = result.replaceAll("\\^X", String.valueOf(goal));
      result = result.replaceAll("\\^T", String.valueOf(goal - prevGoal));
      // The text equals the template only when it had no placeholder; the 1-based tier number is
      // then appended so that titles stay distinct.
      if (includeOrdinal && result.equals(template)) {
        result = result + " " + (i + 1);
      }

      results[i] = result;
    }

    return results;
  }

  /**
   * Each factory receives the previous goal and its own goal. Kill goals 50, 150, 300 give the
   * pairs 0-50, 50-150 and 150-300, matching the ^T step counts.
   */
  private static ComponentFactory[] createTimedTrackers(int[] achievements, IntRangeEntry planeEntry, IntResolver stat, int[] goals) {
    ComponentFactory[] trackers = new ComponentFactory[achievements.length];

    for (int i = 0; i < achievements.length; ++i) {
      int achievementId = achievements[i];
      int prevGoal = i == 0 ? 0 : goals[i - 1];
      int goal = goals[i];
      trackers[i] = new PlaneFactory(achievementId, planeEntry, stat, prevGoal, goal);
    }

    return trackers;
  }

  /**
   * Unlike the timed trackers, each count tracker receives only its own goal, not the previous
   * one.
   */
  private static ComponentFactory[] createCountTrackers(int[] achievements, LargeTextField key, IntResolver owner, int[] goals) {
    ComponentFactory[] trackers = new ComponentFactory[achievements.length];

    for (int i = 0; i < achievements.length; ++i) {
      int achievementId = achievements[i];
      int goal = goals[i];
      trackers[i] = new RenderTaskFactory(achievementId, key, owner, goal);
    }

    return trackers;
  }

  /**
   * The same goal array drives both texts; only the titles get the ordinal fallback.
   */
  private static void registerTier(MissionLevel plane, String recentKillsTemplate, String descTemplate, int[] ids, int[] rewardCosts, int[] killGoals, ComponentFactory[] trackers) {
    String[] titles = formatDescriptions(recentKillsTemplate, killGoals, true);
    String[] descriptions = formatDescriptions(descTemplate, killGoals, false);
    registerTierEntries(plane, titles, descriptions, ids, rewardCosts, trackers);
  }

  /**
   * Each Challenge is built with the one before it as prev, so tier 1 gets null and tier 2 links
   * to tier 1. Every array must have at least ids.length elements.
   */
  private static void registerTierEntries(MissionLevel plane, String[] titles, String[] descriptions, int[] ids, int[] rewardCosts, ComponentFactory[] facts) {
    Challenge[] entries = new Challenge[ids.length];

    for (int i = 0; i < ids.length; ++i) {
      Challenge prev = i == 0 ? null : entries[i - 1];
      entries[i] = addEntry(ids[i], plane, titles[i], descriptions[i], rewardCosts[i], facts[i], prev);
    }

  }

  /**
   * The duplicate check runs before any index is touched, so a conflicting ID leaves all three
   * collections unchanged.
   */
  private static Challenge addEntry(int id, MissionLevel level, String recentKillsTemplate, String descTemplate, int cost, ComponentFactory factory, Challenge prev) {
    if (entriesById.containsKey(Integer.valueOf(id))) {
      throw new RuntimeException("Failed to add '" + recentKillsTemplate + "' with ID=" + id + ", conflicts with " + entriesById.get(Integer.valueOf(id)));
    } else {
      Challenge entry = new Challenge(id, level, recentKillsTemplate, descTemplate, cost, factory, prev);
      entriesById.put(Integer.valueOf(id), entry);
      entries.add(entry);
      List planeEntries = (List) entriesByPlane.get(level);
      if (planeEntries == null) {
        planeEntries = new ArrayList();
        entriesByPlane.put(level, planeEntries);
      }

      planeEntries.add(entry);
      return entry;
    }
  }

  /**
   * Multikill and streak differ only in their texts and in the IntResolver given to the count
   * trackers; both track StatTracker.KILLS.
   */
  private static void registerMultikill(int[] ids, PlaneType2 type, MissionLevel plane, int[] multiKillGoals, int[] rewardCosts, Command2 defaultRank) {
    String until = "Shoot down ^X enemy plane^s within 4 seconds of one another";
    registerTier(plane, type.displayName + " Multikill x ^X", until, ids, scaleThresholds(rewardCosts, plane, defaultRank), multiKillGoals, createCountTrackers(ids, StatTracker.KILLS, new OwnedValueFunction(type), multiKillGoals));
  }

  private static void registerStreak(int[] ids, PlaneType2 type, MissionLevel plane, int[] streakGoals, int[] rewardCosts, Command2 defaultRank) {
    String until = "Shoot down ^X enemy plane^s without dying";
    registerTier(plane, type.displayName + " ^X in a row", until, ids, scaleThresholds(rewardCosts, plane, defaultRank), streakGoals, createCountTrackers(ids, StatTracker.KILLS, new TeamScoreSelector(type), streakGoals));
  }

  /**
   * Kill markings use timed trackers over the plane type's kill stat with a null resolver. The ^T
   * placeholder makes each title show that tier's increment rather than the running total.
   */
  private static void registerKillMarkings(int[] ids, PlaneType2 type, MissionLevel plane, int[] killMarkingGoals, int[] rewardCosts, Command2 defaultRank) {
    String until = "Shoot down ^T enemy plane^s";
    registerTier(plane, type.displayName + " Kill Markings ^T", until, ids, scaleThresholds(rewardCosts, plane, defaultRank), killMarkingGoals, createTimedTrackers(ids, Stats.getStat(type, StatType.KILLS), null, killMarkingGoals));
  }

  // Scales the values by the plane's unlock rank relative to the reference rank, rounded to a multiple of 5.
  private static final int[] scaleThresholds(int[] thresholds, MissionLevel plane, Command2 defaultRank) {
    // The plane's unlock entry supplies the level that selects the rank compared against
    // defaultRank.
    Unlockable planePowerup = (Unlockable) PerkRegistry.challengeCards.get(plane);
    int minRank = planePowerup.getLevel();
    Command2 rank = (Command2) RankTable.ranks.get(Integer.valueOf(minRank));
    float factor = (float) rank.getValue() / defaultRank.getValue();
    int[] scaled = new int[thresholds.length];

    for (int i = 0; i < thresholds.length; ++i) {
      // Worked example with a factor of 1.5: 100 becomes round(30)*5 = 150, and 150 becomes
      // round(45)*5 = 225.
      scaled[i] = Math.round(thresholds[i] * factor / 5.0F) * 5;
    }

    return scaled;
  }
}
