package unnamed;

/**
 * White space between words: it takes room but draws nothing, and is dropped at the start of a
 * wrapped line.
 */
public class Spacer extends TextFragment {

	public Spacer(String text, Font2 font) {
		super(text, font);
	}

	public void render(float delta, int x, int y, int width, int height) {
	}

	protected TextFragment copy(String text) {
		return new Spacer(text, font);
	}
}
