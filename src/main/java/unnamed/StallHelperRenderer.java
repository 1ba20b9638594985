/*
 * Draws a plane's stall warning, made of a red "Stall" label and arrows showing which way to turn.
 * update samples the stall state each frame and executes a StallMarker when stalling ends. collide
 * forwards to the superclass only while the plane is alive and was stalled at the last update.
 * onTime does the drawing, translated to the plane's snapped position.
 */
package unnamed;

public class StallHelperRenderer extends BoundedEntity {
	Plane game;
	Font2 font;
	int baseY;

	private boolean wasActive;
	private SpriteImage arrowRight;
	private SpriteImage arrowRightDark;

	public StallHelperRenderer(Plane game) {
		this.game = game;
		this.baseY = Math.round(game.getLabelOffset()) ;

		ResourceManager map = game.getGame().getHost();
		font = map.getAsset(FontPreset.Helvetica_18_bold_outline);

		arrowRight = map.getDescriptor("effects/stall_helper/arrow_right.png");
		arrowRightDark = map.getDescriptor("effects/stall_helper/arrow_right_dark.png");
	}

	@Override
   public int getValue() {
		return LayerIds.getUiLayer(10, font.getTexture());
	}

	@Override
   public boolean isDone() {
		return game.isDone();
	}

	static final Scalar ARROW_SCALE = TimeUtil.secondsToFrames(.35f);

	@Override
   public void update() {
		colorFade.stop();

		boolean ac = game.isStalled();
		if (!ac && wasActive) { // just stopped stalling
			new StallMarker(this).execute();
		}

		wasActive = ac;

	}

	@Override
   public void collide(Rect r, IndexedCallback visitor) {
		if (!game.isAlive() || !wasActive) {
			return;
		}
		super.collide(r, visitor);
	}

	private Tween colorFade = new Oscillator(0, 0.5f, 1, TimeUtil.secondsToFrames(.27f));

	public void onTime(float secTime) {
		int x = game.snapX(secTime);
		int y = game.snapY(secTime);

		GlRenderer.pushMatrix();
		{
			GlRenderer.translate(x, y);

			final Vector22 vel = game.getVelocity();
			// Heading in degrees of the velocity with 3.51 subtracted from its y component; the
			// arrows point the plane's angle toward this heading.
			float required = MathUtil.atan2Deg(vel.y - 3.51f, vel.x);

			// draw message
			int ox = 0;
			int oy = baseY + 20;
			String txt = "Stall";
			GlRenderer.setColorRgb(1, 0, 0);
			font.draw(txt, ox, oy, 33);

			// draw arrows
			float mod = MathUtil.wrap(required - game.getAngle(), -180, 180);
			final boolean showLeft = mod > 10;
			final boolean hasLeft = game.getKeysDown()[ControlKey.LEFT.ordinal()];
			final boolean showRight = mod < -10;
			final boolean hasRight = game.getKeysDown()[ControlKey.RIGHT.ordinal()];

			int arrowBaseOffset = 8;

			final float alpha2 = colorFade.ease(secTime);

			// Full brightness while the matching key is held; otherwise the arrow pulses with
			// colorFade.
			final float alphaRight = showRight && hasRight ? 1 : showRight ? alpha2 : 0.5f;
			if (showRight) {
				GlRenderer.setColorRgb(alphaRight, alphaRight, alphaRight);

				GlRenderer.pushMatrix();
				{
					GlRenderer.translate(arrowBaseOffset + baseY, 0f);
					GlRenderer.scaleUniform(0.35f);
					// mod is [-180,0]
					GlRenderer.scaleUniform(0.4f + 0.6f * Math.abs(mod) / 180);
					if (hasRight) {
						arrowRight.drawAll();
					} else {
						arrowRightDark.drawAll();
					}
				}
				GlRenderer.popMatrix();
			}
			final float alphaLeft = showLeft && hasLeft ? 1 : showLeft ? alpha2 : 0.5f;
			if (showLeft) {
				GlRenderer.setColorRgb(alphaLeft, alphaLeft, alphaLeft);

				GlRenderer.pushMatrix();
				{
					// Mirroring x before the translate draws the same right-arrow images pointing
					// left, on the opposite side.
					GlRenderer.scale(-1, 1);
					GlRenderer.translate(arrowBaseOffset + baseY, 0f);
					GlRenderer.scaleUniform(0.35f);
					// mod is [0,180]
					GlRenderer.scaleUniform(0.4f + 0.6f * Math.abs(mod) / 180);
					if (hasLeft) {
						arrowRight.drawAll();
					} else {
						arrowRightDark.drawAll();
					}
				}
				GlRenderer.popMatrix();
			}
			

		}
		// Pairs with the outer pushMatrix so the plane's translation does not carry over to later
		// drawing.
		GlRenderer.popMatrix();
	}
}
