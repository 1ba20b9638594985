/*
 * After the inherited glow is drawn, hands the plane's offscreen target arrow to the visitor,
 * creating the arrow on first use.
 */
package unnamed;

class PlaneGlowRenderer extends ScaledGlowRenderer {
	final Plane game;

	PlaneGlowRenderer(Plane game, Scalar scale, Runnable shader) {
		super(scale, shader);
		this.game = game;
	}

	@Override
	public void render(Rect r, IndexedCallback visitor) {
		super.render(r, visitor);

		if (game.targetArrow == null) {
			game.targetArrow = new TargetArrow(game);
		}
		// draw offscreen plane icon
		final float factor = getTimer().getProgress(0);
		float opacity = 1;
		// Below 0.8 progress the opacity rises quadratically, so 0.4 gives (0.4/0.8)² = 0.25; from
		// 0.8 upward it stays at 1.
		if (factor < 0.8f) {
			opacity = factor / 0.8f;
			opacity = opacity*opacity;
		}
		game.targetArrow.setOpacity(opacity);
			visitor.invoke(game.targetArrow, LayerIds.getUiLayer(2, null) + game.getPlaneId());
		
	}

}
