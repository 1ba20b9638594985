/*
 * Polygon target that is always collidable and whose render type and category depend on
 * isFilled(). regularPolygon places vertices on an ellipse with radii of half the width and half
 * the height.
 */
package unnamed;

public class PolygonShape extends Targetable {
   public static Vector22[] regularPolygon(int count, float width, float height) {
      float halfWidth = width / 2.0F;
      float halfHeight = height / 2.0F;
      Vector22[] vertices = new Vector22[count];
      if (count >= 2) {
         // With count 4, angle starts at 45 and step is 90. Each loop adds the step before use, so
         // vertices fall at 135, 225, 315 and 405. A count of 1 gives a single vertex at the
         // origin.
         float angle = 180.0F / (float)count;
         float step = angle * 2.0F;

         for(int i = 0; i < vertices.length; ++i) {
            angle += step;
            vertices[i] = new Vector22(MathUtil.cos(angle) * halfWidth, MathUtil.sin(angle) * halfHeight);
         }
      } else {
         vertices[0] = new Vector22(0.0F, 0.0F);
      }

      return vertices;
   }

   @Override
   public boolean isCollidable() {
      return true;
   }

   @Override
   public int getRenderType() {
      return this.isFilled() ? 1 : 2;
   }

   @Override
   public int getCategory() {
      return this.isFilled() ? 0 : 3;
   }
}
