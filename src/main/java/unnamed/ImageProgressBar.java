package unnamed;

import java.awt.Insets;
import java.util.Arrays;

/**
 * A progress bar: a frame (nine-patch images from a directory) filled with a color from the left
 * up to the progress (0 to 1), inside margins.
 */
public class ImageProgressBar extends Widget {
	private final Color2 color;
	private final Insets margins = new Insets(0, 0, 0, 0);
	private float progress;

	public ImageProgressBar(ResourceManager resources, float progress, String borderDirectory, Color2 color) {
		this.color = new Color2(color);
		this.progress = progress;
		setItems(Arrays.asList(new LayoutContainer[] { new NinePatchBorder(ImageLoader.load(borderDirectory, resources)) }),
				Arrays.asList(new GridConstraints[] { new GridConstraints(0, 0, 5) }));
		setFocusable(false);
	}

	/**
	 * Space between the bar's edge and the fill.
	 */
	public void setMargins(int left, int top, int right, int bottom) {
		margins.set(top, left, bottom, right);
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0.0f, Math.min(1.0f, progress));
	}

	public float getProgress() {
		return progress;
	}

	/** The fill is drawn under the frame. */
	protected void renderContent(float lag) {
		int w = size.width - margins.left - margins.right;
		int h = size.height - margins.top - margins.bottom;
		int fill = Math.round(w * progress);
		if (fill > 0 && h > 0) {
			GlRenderer.setColor(color);
			GlRenderer.fillRectExact(margins.left, margins.bottom, fill, h);
		}
		super.renderContent(lag);
	}
}
