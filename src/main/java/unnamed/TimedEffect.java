/*
 * Base for effects driven by a CountdownTimer that update ticks once per call; subclasses override
 * getValue and onTime to draw.
 */
package unnamed;

public class TimedEffect extends BoundedEntity {

    private CountdownTimer body;

    public TimedEffect(Scalar scalar) {
        body = new CountdownTimer(scalar);
    }

    public boolean isDone() {
        return !body.isExpired();
    }

    public CountdownTimer getBody() {
        return body;
    }

    public void resetBody(Scalar scalar) {
        // Replaces the timer with a new one, starting the countdown over at the given length.
        body = new CountdownTimer(scalar);
    }

    public void update() {
        body.tick();
    }

    public int getValue() {
        return 0;
    }

    public void onTime(float fraction) {

    }
}
