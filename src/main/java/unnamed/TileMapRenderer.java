/*
 * Draws a polygon object built from a TypedList model, either as a textured polygon or through its
 * DrawableTransform's sprite, and answers area queries. loadModel must run first, taking the
 * outline, bounds, colour keys, transform and layer from the model. init then prepares drawing
 * from that state by choosing a compiled display list, per-texture areas, or neither, and it drops
 * the model. collide stores the queried area, which drawTiles later uses to choose the textures to
 * draw.
 */
package unnamed;

import org.apache.log4j.Logger;

public class TileMapRenderer extends Targetable {

	/**
	 * Set by loadModel; init dereferences it when the object is clickable, and render dereferences
	 * it when rebuildPending is false.
	 */
	DrawableTransform session;

	private Color2 tileSet;

	/**
	 * Null when every model key is equal, in which case only tileSet, the first key, is used.
	 */
	Color2[] tiles;

	/**
	 * The layer id from LayerIds returned by getLayer; it is recomputed whenever the index or the
	 * model changes.
	 */
	private int displayList;

	/**
	 * Copies isClickable at the time of init; when true, render uses the compiled list or
	 * drawTiles instead of drawing the polygon directly.
	 */
	private boolean rebuildPending;

	private DisplayList animation;

	int index;

	private boolean clickable = true;

	private boolean draggable = true;

	/**
	 * Read only by init, which passes it to the Body, so a later change applies only after init
	 * runs again.
	 */
	private float threshold = 0.125f;

	private float scale = 1;

	static final Logger LOG
			= Logger.getLogger(TileMapRenderer.class);

	/**
	 * Starts as the outline bounds from loadModel, and buildChildAreas replaces it with the
	 * transformed sprite rectangle. collide tests against it.
	 */
	private Rect bounds;

	/**
	 * Returned by getPriority; init sets it to RenderLayers.c for draggable objects and to 0
	 * otherwise.
	 */
	private int drawMode = RenderLayers.c;

        /**
         * The last area that hit the bounds in collide.
         */
        private Rect hoverArea;

        TypedList model;

	/**
	 * One world-space rectangle per sprite texture, at the same index as the texture it covers.
	 */
	private Rect[] childAreas;

	public TileMapRenderer() {
		super(new Vector22[] { new Vector22(0, 0) }, false);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
		// The layer id depends on the index and the current frame, so it is recomputed here.
		rebuildDisplayList();
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void loadModel(TypedList tileModel) {
		this.model = tileModel;
		super.setVertices(tileModel.getVertices(), false);
		bounds = getBounds();
		this.session = model.getSettings();
		this.tileSet = model.getFirstKey();
		// When all keys are equal the per-key array is dropped, and only the first key colours the
		// object.
		if (model.allKeysEqual()) {
			tiles = null;
		} else {
			tiles = model.getKeys();
		}
		rebuildDisplayList();
	}

	public DrawableTransform getSession() {
		return session;
	}

	private Texture2 resolveTexture() {
		// A missing session or sprite gives a null texture, which is passed on to LayerIds.
		if (session == null || session.getSprite() == null) {
			return null;
		}
		return session.getFrame();
	}

	private void rebuildDisplayList() {
		int layer = getIndex();
		Texture2 sprite = resolveTexture();
		displayList = LayerIds.getNextLayer(layer, sprite);
	}

	/**
	 * Must follow loadModel. It drops the model, so getModel returns null afterwards; it runs again
	 * on a refresh (a re-made display) from the outline that loadModel set.
	 */
	public void init(AltitudeGame game) {
		boolean showSkins = (game != null)
				&& (game.isLocalInstance());
		// The same outline is set again, with the second argument true if the object is clickable
		// or draggable.
		super.setVertices(getVertices(),
				isClickable() || isDraggable());
		model = null;
		invalidate();
		rebuildPending = isClickable();
		if (isClickable()) {
			// A missing or repeating sprite gets a compiled PathSegmentRenderer list, but only on
			// a local instance. A non-repeating sprite gets no list and, on a local instance,
			// per-texture areas instead.
			if (session.getSprite() == null || session.getSprite().isRepeating()) {
				if (showSkins) {
					animation = GLState.compile(
							new PathSegmentRenderer(this));
				}
			} else {
				animation = null;
			}
			if ((showSkins) && (session.getSprite() != null)
					&& (!session.getSprite().isRepeating())) {
				buildChildAreas();
			}
		}
		if (isDraggable()) {
			// canBuildTiles is an overridable hook that returns true by default.
			if (canBuildTiles()) {
				buildTiles();
			}
			drawMode = RenderLayers.c;
		} else {
			drawMode = 0;
		}
		// The body is rebuilt on every init using the current threshold.
		setTransform(new Body(1, 0.1f, 0.35f,
				getThreshold(), 0.35f));
	}

	protected boolean canBuildTiles() {
		return true;
	}

	public TypedList getModel() {
		return model;
	}

	@Override
	public void render(float partialTick) {
		GlRenderer.setColor(this.tileSet);
		GlRenderer.pushMatrix();
		GlRenderer.translateBy(getPosition());
		GlRenderer.rotate(getAngle());
		// When rebuildPending is set, the compiled list is used if there is one; otherwise
		// drawTiles draws the textures under hoverArea.
		if (rebuildPending) {
			if (this.animation != null) {
				this.animation.render();
			} else {
				drawTiles();
			}
		} else {
			if ((session.getSprite() == null)
					|| (session.getSprite().isRepeating())) {
				GlRenderer.drawTexturedPolygon(getVertices(), tiles, session);
			} else {
				session.draw();
			}
		}
		GlRenderer.popMatrix();
		// The base-class drawing runs after the matrix is popped, so the translation and rotation
		// above do not apply to it.
		if (DebugSettings.showPhysics) {
			super.render(partialTick);
		}
	}

	@Override
	public int getLayer() {
		return displayList;
	}

	@Override
	public int getPriority() {
		return drawMode;
	}

	private void drawTiles() {
		GlRenderer.pushMatrix();
		GlRenderer.applyTransform(session.getTransform());
		// Only textures whose area overlaps the last collide query are drawn. For example, with
		// two textures and a hover area touching only the second, only index 1 is drawn.
		for (int i = 0; i < childAreas.length; i++) {
		    if (childAreas[i].intersects(hoverArea)) {
		      (session.getSprite()).drawTexture(i);
		    }
		}
		GlRenderer.popMatrix();
	}

	@Override
	public void collide(Rect area, IndexedCallback callback) {
		// A non-clickable object never answers area queries, so hoverArea is never set for it.
		if (!clickable) {
			return;
		}
		if (bounds.intersects(area)) {
			// The area is stored before the callback so that drawTiles can use it later.
			hoverArea = area;
			callback.invoke(this, getLayer());
		}
	}

	private void buildChildAreas() {
		SpriteImage model = this.session.getSprite();
		TransformState transform = new TransformState(
				this.session.getTransform());
                // only the translation is copied
		transform.offset.set(getPosition());
		int textureCount = model.getTextures().length;
		childAreas = new Rect[textureCount];
                Rect tb2;
                Rect tb1;
		for (int i = 0; i < textureCount; i++) {
                    tb1 = model.getTextureBounds(i);
                    // Each texture's four corners are passed through the transform, and the Rect
                    // spans the resulting points.
                    tb2 = new Rect(
                            PolygonTransformer.transformPolygons(
                                        new ItemList(
                                            CollectionUtils.listOf(tb1.getCorners())
                                        ), 
                                        transform
                                ).getPointList());
                    childAreas[i] = tb2;
		}
                // The whole sprite, from the origin to its width and height, goes through the same
                // transform and becomes the new bounds used by collide.
                tb1 = new Rect(0, 0, model.getWidth(), model.getHeight());
                tb2 = new Rect(
                            PolygonTransformer.transformPolygons(
                                        new ItemList(
                                            CollectionUtils.listOf(tb1.getCorners())
                                        ), 
                                        transform
                                ).getPointList());
                bounds = tb2;
	}
}
