/*
 * Pairs each texture wrap mode with a fixed integer held in glValue.
 */
package unnamed;

public enum TextureWrap
{
   CLAMP(10496), REPEAT(10497);

   public final int glValue;

   private TextureWrap(int value)
   {
      glValue = value;
   }
}
