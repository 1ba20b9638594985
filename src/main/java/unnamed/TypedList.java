/*
 * Point list whose points are ColoredPoint, with a DrawableTransform setting. It exposes the point
 * colors as keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TypedList extends PointCollection {
   DrawableTransform settings;

   public TypedList() {
      // Starts with an empty list and a default transform.
      this(new ArrayList());
   }

   public TypedList(List points) {
      this.setPoints(points);
      this.settings = new DrawableTransform();
   }

   public void setSettings(DrawableTransform settings) {
      this.settings = settings;
   }

   public DrawableTransform getSettings() {
      return this.settings;
   }

   public Color2 getFirstKey() {
      // White is the fallback when there are no points.
      return this.getPointCount() > 0 ? ((ColoredPoint)this.points.get(0)).getColor() : Color2.WHITE;
   }

   /**
    * True for zero or one point. Otherwise it compares each color, including the first, with the
    * first and returns false at the first mismatch.
    */
   public boolean allKeysEqual() {
      boolean equal = true;
      if(this.getPointCount() > 1) {
         Color2 first = ((ColoredPoint)this.points.get(0)).getColor();
         Iterator iterator = this.points.iterator();

         do {
            if(!iterator.hasNext()) {
               return equal;
            }
         } while(((ColoredPoint)iterator.next()).getColor().equals(first));

         equal = false;
      }

      return equal;
   }

   /**
    * One color per point, in point order.
    */
   public Color2[] getKeys() {
      Color2[] keys = new Color2[this.getPointCount()];

      for(int index = 0; index < keys.length; ++index) {
         keys[index] = ((ColoredPoint)this.points.get(index)).getColor();
      }

      return keys;
   }
}
