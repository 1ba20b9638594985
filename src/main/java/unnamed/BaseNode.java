/*
 * Actor base with no-op attach and destroy, a shared empty 0 by 0 space rectangle, and both
 * priority and id fixed at 0.
 */
package unnamed;

public abstract class BaseNode extends Actor {
    private static final Rect emptyBounds = new Rect(0,0,0,0);

    @Override
    public void attach(Actor actor) {
    }

    @Override
    public Rect getSpace() {
        return emptyBounds;
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getId() {
        return 0;
    }
}
