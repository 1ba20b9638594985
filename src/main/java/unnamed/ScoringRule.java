package unnamed;

import java.util.List;

/**
 * A rule supplies a label, a numeric score and display text for a player. The constants are shared
 * instances.
 */
public abstract class ScoringRule {
   public static final ScoringRule LINEAR = new MostDeadlyStat();
   public static final ScoringRule MAXIMUM = new MaximumRule();
   public static final ScoringRule MINIMUM = new BestMultikillStat();
   public static final ScoringRule AVERAGE = new AverageRule();
   public static final ScoringRule FIRST = new KamikazeStat();
   public static final ScoringRule LAST = new MvpScore();
   public static final ScoringRule RANDOM = new DemolitionExpertPerk();
   public static final ScoringRule WEIGHTED = new EmptyTextProvider();
   public static final ScoringRule NONE_RULE = new MostHelpfulAward();
   /**
    * Both lists are fixed at five rules and begin with FIRST. MAXIMUM and LINEAR appear in both.
    */
   public static final List PRIMARY_ORDER = CollectionUtils.listOf(new ScoringRule[]{FIRST, RANDOM, MAXIMUM, LINEAR, LAST});
   public static final List SECONDARY_ORDER = CollectionUtils.listOf(new ScoringRule[]{FIRST, AVERAGE, MINIMUM, MAXIMUM, LINEAR});

   /**
    * @return The label of this rule.
    */
   public abstract String getLabel();

   /**
    * Returns the score for the given player.
    *
    * @param player The player to score.
    * @return The score.
    */
   public abstract float getScore(PropertyOwner player);

   /**
    * Returns the player's value for this rule as text.
    *
    * @param player The player to score.
    * @return The formatted value.
    */
   public abstract String formatValue(PropertyOwner player);
}
