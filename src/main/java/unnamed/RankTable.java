/*
 * Builds a fixed table of 50 levels when the class loads. Each level has an XP cost rounded down
 * to tens, a start equal to the sum of all earlier costs, a rank name chosen in groups of three
 * levels, and an abbreviation. Lookups find the highest level reached by a given XP. Levels are
 * written to and read from bit streams as their list index, in a fixed bit width.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RankTable {
  public static final List ranks = new ArrayList();
  /**
   * Bit width used for level indices on the bit streams, from MathUtil.bitsRequired(50).
   */
  private static final int startXp = MathUtil.bitsRequired(50);
  private static final String[] RANK_NAMES = {
    "Airman", // 1-2
    "Airman First Class", // 3-5
    "Senior Airman", // 6-8
    "Staff Sergeant", // 9-11
    "Technical Sergeant", // 12-14
    "Master Sergeant", // 15-17
    "Senior Sergeant", // 18-20
    "Command Sergeant", // 21-23
    "Second Lieutenant", // 24-26
    "First Lieutenant", // 27-29
    "Captain", // 30-32
    "Lieutenant Major", // 33-35
    "Major", // 36-38
    "Lieutenant Colonel", // 39-41
    "Colonel", // 42-44
    "Brigadier General", // 45-47
    "Lieutenant General", // 48-49
    "General" // 50
  };

  static {
    double increment = 25.98D;
    double cost = 30.0D;
    int[] array = new int[50];
    for (int ranklevel = 0; ranklevel < array.length; ranklevel++) {
      // The last level gets cost 0; every other level's cost is rounded down to a multiple of ten,
      // so level 1 costs 30 and level 2 costs 80, from 81.96.
      if (ranklevel == array.length - 1)
        array[ranklevel] = 0;
      else {
        array[ranklevel] = (int)cost / 10 * 10;
      }
      // The step is 2 × 25.98 after levels 1-9 and 3 × 25.98 after levels 10-19, growing by one
      // every ten levels.
      cost += increment * (2 + (ranklevel + 1) / 10);
    }
    int sum = 0;
    for (int ranklevel = 0; ranklevel < array.length; ranklevel++) {
      int level = ranklevel + 1;
      int rankCost = array[ranklevel];
      if (ranklevel > 0) {
        // sum adds up the costs of all earlier levels: level 1 starts at 0, level 2 at 30 and
        // level 3 at 110.
        sum += array[(ranklevel - 1)];
      }
      int promotionLevel;
// Levels 3-5 map to 1 and 45-47 to 15; 48-49 map to 16 and 50 to 17, matching RANK_NAMES
// positions.
if ( level < 3 )
  promotionLevel = 0;
else if ( level < 48 )
  promotionLevel = (level - 3)/3 + 1;
else if ( level==50 )
  promotionLevel = 17;
else
  promotionLevel = 16;

      String rank = RANK_NAMES[promotionLevel];
      // The abbreviation is the one-based rank number as text, for example "2" for promotion level
      // 1.
      String abbr = (new StringBuilder()).append(promotionLevel + 1).toString();

      ranks.add(new Command2(sum, rankCost, level, rank, abbr));
    }
  }

  public static final Command2 getSecondLevel()
  {
    return (Command2)ranks.get(2);
  }

  public static final Command2 getFirstLevel()
  {
    return (Command2)ranks.get(0);
  }

  public static final Command2 getLastLevel()
  {
    return (Command2)ranks.get(ranks.size() - 1);
  }

  public static Command2 getLevelForXp(int xp) {
    int i = 0;int index = 0;
    // Walks up while xp reaches each level's minimum, keeping the last index that passed; this
    // relies on the levels being in ascending order. XP below level 1's minimum still returns
    // index 0.
    for (int size = ranks.size(); (index < size) && (xp >= ((Command2)ranks.get(index)).getMinXp()); index++) {
      i = index;
    }

    return (Command2)ranks.get(i);
  }

  public static Command2 getRandomLevel(BitInputStream bitreader)
  {
    // Reads an index in the same bit width that writeLevel uses.
    int index = bitreader.readBits(startXp);
    return (Command2)ranks.get(index);
  }

  public static void writeLevel(Command2 rank, BitOutputStream teambitstreamwriter)
  {
    int index = ranks.indexOf(rank);
    teambitstreamwriter.writeUnsignedBits(startXp, index);
  }
}
