/*
 * A layout element with zero width and the height of one line of the given font. It draws nothing,
 * ignores the mouse, and splits into a list holding only itself.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class TextLineBox extends ObjectGroup implements EdgeChild {

	private int height;

	private Font2 fontMetrics;

	public TextLineBox(Font2 fontMetrics) {
		this.fontMetrics = fontMetrics;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder(String.valueOf(super.toString()));
		result.append(" height=").append(height);
		return result.toString();
	}

	@Override
	public void layout() {
		// Height is zero until layout runs, and it is read from the font again on each layout.
		this.height = fontMetrics.getHeight();
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public void render(float tick, int x, int y, int mouseX, int mouseY) {
	}

	@Override
	public void handleMouse(MouseInputEvent event) {
	}

	@Override
	public List split(int width) {
		return Arrays.asList(new ObjectGroup[] {this });
	}
}
