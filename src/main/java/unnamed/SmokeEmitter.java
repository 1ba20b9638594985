/*
 * Emits and draws smoke puffs that trail a damaged plane. Puffs live in parallel arrays used as a
 * 50-slot ring. update spawns a puff at the plane once damage passes a threshold and ages every
 * active puff. collide records an enlarged view box and reports the emitter's effect layer. onTime
 * draws the active puffs that fall inside that box.
 */
package unnamed;

public class SmokeEmitter extends BoundedEntity {

	private static final int maxCount = 50;
	private static final int padding = 4;

	private SpriteImage smokeImage1;
	private SpriteImage smokeImage2;

	private float[] posX = new float[maxCount];
	private float[] posY = new float[maxCount];

	// Velocities for smoke puffs.
	private float[] velX = new float[maxCount];
	private float[] velY = new float[maxCount];
	private float[] size = new float[maxCount];

	// Opacity level of each puff.
	private float[] opacity = new float[maxCount];

	// Flags indicating if smoke puff is active.
	private boolean[] active = new boolean[maxCount];

	// Index of the next puff to create.
	private int cursor = 0;

	// Player the smoke is emitted from.
	private Plane player;

	// Number of active smoke puffs.
	private int activeCount = 0;

	public SmokeEmitter(Plane player) {
		this.player = player;
		ResourceManager mapData = player.getGame().getHost();
		smokeImage1 = mapData.getDescriptor("effects/smoke1.png");
		smokeImage2 = mapData.getDescriptor("effects/smoke2.png");
	}

	@Override
	public void update() {
		// Damage of 0.45 to 0.95 is mapped onto 0 to 1. Example: a health ratio of 0.3 gives 0.7,
		// then 0.5, so alpha is 0.925 and the fade per step is 0.044. Without emission, the fade
		// stays at 0.028.
		float t = 1 - player.getHealthRatio();
		float alpha = 0.0f;
		float shrinkSpeed = 0.028f;
		if (player.isActive() && !player.isDisabled() && t > 0.45f) {
			t = (Math.min(0.95f, t) - 0.45f) / (0.95f - 0.45f);
			alpha = 0.85f + t * (1.0f - 0.85f);
			shrinkSpeed = 0.028f + (1 - t) * (0.060f - 0.028f);
		}

		// The new puff overwrites the slot at the cursor. activeCount grows only if that slot was
		// free, so reusing a live slot keeps the count right.
		if (alpha > 0) {
			float damping = player.getVelocity().length();
			posX[cursor] = player.getPosition().x;
			posY[cursor] = player.getPosition().y;
			velX[cursor] = player.getVelocity().x + MathUtil.randomRange(-0.1f, 0.1f) * damping;
			velY[cursor] = player.getVelocity().y + MathUtil.randomRange(-0.1f, 0.1f) * damping;
			size[cursor] = 4.0f;
			opacity[cursor] = alpha;
			if (!active[cursor]) {
				activeCount++;
				active[cursor] = true;
			}
			cursor = (cursor + 1) % maxCount;

			// The cursor now points at the next slot, the oldest puff, which is aged three extra
			// times before the normal pass.
			for (int i = 0; i < 3; i++)
				advance(cursor, shrinkSpeed);
		}

		for (int i = 0; i < maxCount; i++) {
			advance(i, shrinkSpeed);
		}
	}

	/**
	 * Each step moves the puff, keeps 80% of its velocity, adds 0.01 to y velocity, grows it by
	 * 0.45 and fades it. At zero opacity it is freed.
	 */
	private void advance(int i, float shrinkSpeed) {
		// Update active puffs.
		if (active[i]) {

			posX[i] += velX[i];
			posY[i] += velY[i];
			velX[i] *= 0.80f;
			velY[i] *= 0.80f;
			velY[i] += 0.01f;
			size[i] += 0.45f;
			opacity[i] -= shrinkSpeed;

			// Deactivate puff if opacity drops to zero.
			if (opacity[i] <= 0.0f) {
				active[i] = false;
				activeCount--;
			}

		}
	}

	@Override
	public int getValue() {
		return LayerIds.getEffectLayer(9, null);
	}

	@Override
	public boolean isDone() {
		// True while the plane is active or any puff is still visible.
		return player.isActive() || activeCount > 0;
	}

	private final Rect bounds = new Rect();

	@Override
	public void collide(Rect view, IndexedCallback callback) {
		// The draw box is the view widened by 40 (padding times 10) on every side; onTime uses the
		// box from the most recent call.
		bounds.left = view.left - padding * 10;
		bounds.top = view.top - padding * 10;
		bounds.right = view.right + padding * 10;
		bounds.bottom = view.bottom + padding * 10;
		callback.invoke(this, getValue());
	}

	public void onTime(float time) {
		for (int i = 0; i < maxCount; i++) {
			if (active[i]) {
				if (bounds.containsPoint(posX[i], posY[i])) {
					GlRenderer.setColorRgba(1, 1, 1, opacity[i]);
					SpriteImage smokeImage = (i % 2 == 0) ? smokeImage1 : smokeImage2;
					// Images alternate by slot parity. The scale is size / 10, so a new puff draws
					// at 0.4 and gains 0.045 per step. The translation centres the scaled image on
					// the puff.
					float scale = size[i] / 10;
					GlRenderer.pushMatrix();
					GlRenderer.translate(posX[i] - scale * smokeImage.getWidth() / 2, posY[i] - scale * smokeImage.getHeight() / 2);
					GlRenderer.scaleUniform(scale);
					smokeImage.drawAll();
					GlRenderer.popMatrix();
				}
			}
		}
	}

}
