/*
 * Abstract animation with start and stop, where ease maps a position to an eased value.
 */
package unnamed;

public abstract class Tween {
    public abstract void start();

    public abstract void stop();

    public abstract float ease(float position);
}
