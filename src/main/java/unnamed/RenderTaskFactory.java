/*
 * Holds the render-task settings fixed at construction and builds a new RenderTaskImpl from them
 * on every createComponent call, using the given game as context.
 */
package unnamed;

class RenderTaskFactory implements ComponentFactory {
	private final int layer;
	private final LargeTextField pass;
	private final IntResolver vertexFormat;
	private final int index;

	RenderTaskFactory(int layer, LargeTextField pass, IntResolver vertexFormat, int index) {
		this.layer = layer;
		this.pass = pass;
		this.vertexFormat = vertexFormat;
		this.index = index;
	}

	public ComponentSpec createComponent(AltitudeGame context) {
		return new RenderTaskImpl(context, layer, pass, vertexFormat, index);
	}
}
