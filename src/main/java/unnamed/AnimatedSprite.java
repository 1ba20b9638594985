package unnamed;

/**
 * An icon that appears by growing and spinning into place, with a sound, then stays for the
 * rest of its time.
 */
public class AnimatedSprite extends TimedEffect {
	/** Turns made while appearing. */
	public static final float BASE_SCALE = 1.0f;
	private static final float APPEAR_FRAMES = TimeUtil.msToFrames(400.0f).getValue();

	private final SpriteImage image;
	private final SoundSource sound;
	private float x;
	private float y;
	private float scale = 1.0f;
	private float endRotation;
	private float appear;
	private float lastAppear;
	private boolean started;

	public AnimatedSprite(SpriteImage image, float durationMs, WaveSound appearSound) {
		super(TimeUtil.msToFrames(durationMs));
		this.image = image;
		this.sound = new SoundSource(appearSound != null ? appearSound : WaveSound.SILENT, true);
	}

	public void setEndRotation(int degrees) {
		this.endRotation = degrees;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Lower left corner of the icon at its full size. */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void update() {
		super.update();
		if (!started) {
			started = true;
			sound.play();
		}
		lastAppear = appear;
		appear = Math.min(1.0f, appear + 1.0f / APPEAR_FRAMES);
	}

	public void onTime(float alpha) {
		float a = lastAppear + (appear - lastAppear) * alpha;
		if (a <= 0.0f)
			return;
		float w = image.getWidth() * scale;
		float h = image.getHeight() * scale;
		GlRenderer.setColor(Color2.WHITE);
		GlRenderer.pushMatrix();
		GlRenderer.translate(x + w / 2, y + h / 2);
		GlRenderer.rotate(endRotation + 360.0f * BASE_SCALE * (1.0f - a));
		GlRenderer.scaleUniform(scale * a);
		GlRenderer.translate(-image.getWidth() / 2.0f, -image.getHeight() / 2.0f);
		image.drawAll();
		GlRenderer.popMatrix();
	}

	public void onRemove() {
		super.onRemove();
		sound.release();
	}
}
