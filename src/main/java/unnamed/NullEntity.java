/*
 * Placeholder actor whose operations do nothing. It reports itself as done at once and returns 0
 * for priority and id, with an empty rectangle at the origin as its space.
 */
package unnamed;

class NullEntity extends Actor {
    /**
     * getSpace returns this same Rect object on every call, so all callers share it.
     */
    Rect bounds = new Rect(0, 0, 0, 0);

    @Override
    public String toString() {
        return "nullEntity";
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public void update() {
    }

    @Override
    public void attach(Actor system) {
    }

    @Override
    public Rect getSpace() {
        return bounds;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void collide(Rect collider, IndexedCallback interfaces) {
    }
}
