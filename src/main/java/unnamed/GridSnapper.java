/*
 * Maps float coordinates on each of three axes to integer grid positions.
 */
package unnamed;

public interface GridSnapper {

    public int snapX(float x);
    public int snapY(float y);
    public int snapZ(float z);
    
}
