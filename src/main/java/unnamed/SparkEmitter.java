/*
 * Emits sparks trailing behind a source bullet as a timed effect. Particles live in one flat float
 * array, six floats each: x, y, x velocity, y velocity, angle and remaining life in frames. Each
 * update moves every particle and respawns at the source any particle whose life has run out.
 * render draws them with additive blending, cycling through three spark sprites by frame and
 * fading each particle by its remaining life. The effect is done only when both its timer and the
 * source are done.
 */
package unnamed;

public class SparkEmitter extends TimedEffect {
	private static final Scalar LIFETIME = TimeUtil.secondsToFrames(15f);
	private static final Scalar RANDOM_SPREAD = TimeUtil.secondsToFrames(0.45f);
	private Bullet source;
	private int count;
	private float[] particles;
	private SpriteImage[] sprites;
	private int frame;
	private final Color2 colors;

	public SparkEmitter(AltitudeGame game, Bullet source, int count, Color2 colors) {
		super(LIFETIME);
		this.source = source;
		this.colors = colors;

		sprites = new SpriteImage[3];
		ResourceManager mapData = game.getHost();
		sprites[0] = mapData.getDescriptor("effects/spark/spark1.png");
		sprites[1] = mapData.getDescriptor("effects/spark/spark2.png");
		sprites[2] = mapData.getDescriptor("effects/spark/spark3.png");

		this.count = count;

		particles = new float[6 * count];
		for (int i = 0; i < count; i++) {
			// Initial lives are staggered so that respawns spread over frames; for example, count
			// 3 gives 0, 1/3 and 2/3 of the spread.
			resetParticle(i, RANDOM_SPREAD.getValue() * i / count);
		}
	}

	private void resetParticle(int i, float initialLifetime) {
		Vector22 pos = source.getPosition();
		Vector22 v = source.getVelocity();
		float randomSpreadAngle = 20f;

		float firingVelocity = 4f;
		// Fires opposite to the source's heading, jittered by up to 20 either way.
		float firingAngle = source.getAngle() + 180f + MathUtil.randomRange(-randomSpreadAngle, randomSpreadAngle);
		float xv = firingVelocity * MathUtil.cos(firingAngle);
		float yv = firingVelocity * MathUtil.sin(firingAngle);

		int i6 = i * 6;
		particles[i6 + 0] = pos.x;
		particles[i6 + 1] = pos.y;
		// The particle keeps the source's velocity plus a kick of 4.
		particles[i6 + 2] = v.x + xv;
		particles[i6 + 3] = v.y + yv;
		particles[i6 + 4] = firingAngle;
		particles[i6 + 5] = initialLifetime;
	}

	public void update() {
		super.update();

		for (int i = 0; i < count; i++) {
			int i6 = i * 6;
			particles[i6 + 0] += particles[i6 + 2];
			particles[i6 + 1] += particles[i6 + 3];
			particles[i6 + 5] -= 1f;
			// A respawn takes the full spread as its life, so its alpha starts at 1.
			if (particles[i6 + 5] < 0f) {
				resetParticle(i, RANDOM_SPREAD.getValue());
			}
		}
		frame++;
	}

	public boolean isDone() {
		if (!super.isDone()) {
			return false;
		}
		if (!source.isDone()) {
			return false;
		}
		return true;
	}

	public int getRenderLayer() {
		return LayerIds.getEffectLayer(6, sprites[0].getTextures()[0]);
	}

	public void render(float alphaTime) {
		GlRenderer.enableAdditiveBlend();
		float lifetime = RANDOM_SPREAD.getValue();
		for (int i = 0; i < count; i++) {
			int i6 = i * 6;
			// Extrapolates by alphaTime of one frame's velocity to draw between updates.
			int x = Math.round(particles[i6 + 0] + particles[i6 + 2] * alphaTime);
			int y = Math.round(particles[i6 + 1] + particles[i6 + 3] * alphaTime);
			float angle = particles[i6 + 4];
			// Alpha runs from 1 at respawn down to 0 as life runs out.
			float alpha = particles[i6 + 5] / lifetime;

			GlRenderer.setColorRgba(colors.red, colors.green, colors.blue, colors.alpha * alpha);
			// All particles use the same sprite in a given frame, and the sprite cycles through
			// the three.
			SpriteImage s = sprites[frame % 3];

			GlRenderer.pushMatrix();
			GlRenderer.translate(x, y);
			GlRenderer.rotate(angle);
			GlRenderer.scaleUniform(1.9f);

			// Centers the sprite on the particle, after the rotation and the 1.9 scale.
			GlRenderer.translate(-s.getWidth() / 2, -s.getHeight() / 2);
			s.drawAll();

			GlRenderer.popMatrix();
		}
		// Switches back to alpha blending for whatever is drawn next.
		GlRenderer.enableAlphaBlend();
	}
}
