package unnamed;

import java.util.Comparator;

/**
 * Orders tile map renderers by ascending scale.
 */
class RankComparator implements Comparator {
   public int compareByRank(TileMapRenderer first, TileMapRenderer second) {
      float difference = first.getScale() - second.getScale();
      // Using signum avoids truncating small gaps: a difference of 0.3 gives 1, while casting it
      // to int would give 0.
      return (int)Math.signum(difference);
   }

   public int compare(Object first, Object second) {
      return this.compareByRank((TileMapRenderer)first, (TileMapRenderer)second);
   }
}
