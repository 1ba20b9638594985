package unnamed;

/**
 * A run of text in its own color (after a color code in marked-up text).
 */
public class TextSegment extends TextFragment implements TintedEntity {
	private final Color2 tint;

	public TextSegment(String text, Font2 font, Color2 tint) {
		super(text, font);
		this.tint = tint;
	}

	public Color2 getTint() {
		return tint;
	}

	public void render(float delta, int x, int y, int width, int height) {
		GlRenderer.setColor(tint);
		super.render(delta, x, y, width, height);
	}

	protected TextFragment copy(String text) {
		return new TextSegment(text, font, tint);
	}
}
