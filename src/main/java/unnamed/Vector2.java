/*
 * Mutable pair of float offsets with public fields and no behaviour.
 */
package unnamed;

public class Vector2 {
    public float offsetX;
    public float offsetY;
}
