/*
 * Abstract actor contract covering update, completion, priority, id, attachment, destruction,
 * bounding Rect and collision; onRemove does nothing unless overridden.
 */
package unnamed;

public abstract class Actor {
	public abstract void update();
	public abstract boolean isDone();
	public abstract int getPriority();
	public abstract int getId();
	public abstract void attach(Actor actor);
	public abstract void destroy();
	public abstract Rect getSpace();
	public abstract void collide(Rect worldSize, IndexedCallback callback);

	public void onRemove() {
	}
}
