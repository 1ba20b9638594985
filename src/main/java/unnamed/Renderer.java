package unnamed;

/**
 * Something redrawn from its current state on every frame tick (see FrameTickListener).
 */
public interface Renderer {
	void refresh();
}
