/*
 * Orders OpenGL display modes from largest to smallest, first by width and then by height.
 */
package unnamed;

import java.util.Comparator;

import org.lwjgl.opengl.DisplayMode;

/**
 * Sorts display modes by descending width, then descending height.
 */
class DisplayModeComparator implements Comparator {
   public int compareModes(DisplayMode o1, DisplayMode o2) {
      // Subtracting o1 from o2 puts wider modes first, e.g. o1 1920 and o2 1280 give -640, so 1920
      // sorts ahead.
      int ret = o2.getWidth() - o1.getWidth();
      
      if (ret == 0) {
         ret = o2.getHeight() - o1.getHeight();
      }
      return ret;
   }
   public int compare(Object o1, Object o2) {
      return compareModes((DisplayMode)o1, (DisplayMode)o2);
   }
}
