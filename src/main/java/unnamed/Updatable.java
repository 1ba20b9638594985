/*
 * Interface with a single no-argument update method that returns nothing.
 */
package unnamed;

public interface Updatable {
    public void update();
}
