package unnamed;

/**
 * A line of text that fades in while moving from its start to its middle position, holds there,
 * then fades out while moving to its end position; optionally over and over. Speed scales the
 * fades and moves (0 freezes the text before it appears).
 */
public class AnimatedText extends TimedEffect {
	/** Frames of each fade, in and out. */
	public static final float FADE_TIME = TimeUtil.msToFrames(250.0f).getValue();
	public static final float PADDING = FADE_TIME;
	/** Frames of the shortest hold. */
	public static final float HOLD_TIME = TimeUtil.msToFrames(250.0f).getValue();
	public static final float MARGIN = HOLD_TIME;
	public static final float DEFAULT_SPEED = 4.0f;

	private final Font2 font;
	private final Color2 color;
	private final Color2 drawColor = new Color2();
	private final String text;
	private final float x0, y0, x1, y1, x2, y2;
	private final float holdFrames;

	private float speed = DEFAULT_SPEED;
	private float scale = 1.0f;
	private boolean visible = true;
	private boolean looping = true;
	private float startAlpha;
	private int delay;
	/** Progress: 0 to 1 the fade in, 1 to 2 the hold, 2 to 3 the fade out. */
	private float phase;
	private float lastPhase;

	public AnimatedText(AltitudeGame game, Font2 font, Color2 color, String text, float startX, float startY,
			float midX, float midY, float endX, float endY, float holdMs) {
		super(new Scalar(2 * FADE_TIME + Math.max(HOLD_TIME, TimeUtil.msToFrames(holdMs).getValue())));
		this.font = font;
		this.color = new Color2(color);
		this.text = text;
		this.x0 = startX;
		this.y0 = startY;
		this.x1 = midX;
		this.y1 = midY;
		this.x2 = endX;
		this.y2 = endY;
		this.holdFrames = Math.max(HOLD_TIME, TimeUtil.msToFrames(holdMs).getValue());
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/** Opacity (0 to 255) the text fades in from. */
	public void setAlpha(int alpha) {
		this.startAlpha = Math.max(0, Math.min(255, alpha)) / 255.0f;
	}

	/** Frames to wait before starting. */
	public void setDelay(int frames) {
		this.delay = frames;
	}

	public boolean isDone() {
		return looping || phase < 3.0f;
	}

	public void update() {
		super.update();
		lastPhase = phase;
		if (delay > 0) {
			delay--;
			return;
		}
		float rate = speed / DEFAULT_SPEED;
		if (phase < 1.0f)
			phase = Math.min(1.0f, phase + rate / FADE_TIME);
		else if (phase < 2.0f)
			phase = Math.min(2.0f, phase + 1.0f / holdFrames);
		else if (phase < 3.0f)
			phase = Math.min(3.0f, phase + rate / FADE_TIME);
		if (phase >= 3.0f && looping) {
			phase = 0.0f;
			lastPhase = 0.0f;
		}
	}

	private float phaseAt(float alpha) {
		return lastPhase + (phase - lastPhase) * alpha;
	}

	public float getX() {
		return xAt(phase);
	}

	private float xAt(float p) {
		if (p < 1.0f)
			return x0 + (x1 - x0) * p;
		if (p < 2.0f)
			return x1;
		return x1 + (x2 - x1) * Math.min(1.0f, p - 2.0f);
	}

	private float yAt(float p) {
		if (p < 1.0f)
			return y0 + (y1 - y0) * p;
		if (p < 2.0f)
			return y1;
		return y1 + (y2 - y1) * Math.min(1.0f, p - 2.0f);
	}

	private float opacityAt(float p) {
		if (p < 1.0f)
			return startAlpha + (1.0f - startAlpha) * p;
		if (p < 2.0f)
			return 1.0f;
		return Math.max(0.0f, 3.0f - p);
	}

	public void render(float alpha) {
		if (!visible || delay > 0)
			return;
		float p = phaseAt(alpha);
		drawColor.copyFrom(color);
		drawColor.alpha = color.alpha * opacityAt(p);
		if (drawColor.alpha <= 0.0f)
			return;
		GlRenderer.setColor(drawColor);
		GlRenderer.pushMatrix();
		GlRenderer.translate(Math.round(xAt(p)), Math.round(yAt(p)));
		GlRenderer.scaleUniform(scale);
		font.drawString(text, 0, 0);
		GlRenderer.popMatrix();
	}

	public void onTime(float alpha) {
		render(alpha);
	}
}
