package unnamed;

import java.awt.Dimension;

/**
 * A skin layer showing one image per widget state (default, mouse over, focused, pressed,
 * disabled), centred in its area, scaled by its fill and drawn through an optional transform.
 */
public class StateImageComponent extends LayoutContainer {

	/**
	 * The scale of the image: 1 draws it at its own size.
	 */
	public static class Fill {
		public float value = 1.0f;
	}

	private final SpriteImage[] images = new SpriteImage[5];
	private TransformState transform;
	private Fill fill = new Fill();
	private boolean highlighted;
	private boolean inverted;

	public StateImageComponent(SpriteImage defaultImage, SpriteImage mouseOverImage, SpriteImage focusedImage,
			SpriteImage pressedImage, SpriteImage disabledImage) {
		images[ButtonState.DEFAULT.ordinal()] = defaultImage;
		images[ButtonState.MOUSE_OVER.ordinal()] = mouseOverImage;
		images[ButtonState.FOCUSED.ordinal()] = focusedImage;
		images[ButtonState.PRESSED.ordinal()] = pressedImage;
		images[ButtonState.DISABLED.ordinal()] = disabledImage;
		updateSizes();
	}

	public void setTransform(TransformState transform) {
		this.transform = transform;
	}

	public Fill getFill() {
		return fill;
	}

	public void setFill(Fill fill) {
		this.fill = fill;
		updateSizes();
	}

	/** A highlighted image is drawn a second time, added on top, so it glows. */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/** An inverted image is mirrored left to right. */
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public void updateSizes() {
		super.updateSizes();
		SpriteImage image = images[0];
		if (image != null)
			preferredSize.setSize(Math.round(image.getWidth() * fill.value), Math.round(image.getHeight() * fill.value));
	}

	public void layout() {
	}

	public void paintSelf(float elapsedFrames, Dimension available, UiComponent item) {
		SpriteImage image = images[item.getState().ordinal()];
		if (image == null)
			image = images[0];
		if (image == null)
			return;
		float w = image.getWidth() * fill.value;
		float h = image.getHeight() * fill.value;
		GlRenderer.pushMatrix();
		GlRenderer.translate(Math.round((available.width - w) / 2), Math.round((available.height - h) / 2));
		GlRenderer.scaleUniform(fill.value);
		if (inverted) {
			GlRenderer.translate(image.getWidth(), 0);
			GlRenderer.scale(-1, 1);
		}
		if (transform != null)
			GlRenderer.applyTransform(transform);
		GlRenderer.setColor(Color2.WHITE);
		image.drawAll();
		if (highlighted) {
			GlRenderer.enableAdditiveBlend();
			image.drawAll();
			GlRenderer.enableAlphaBlend();
		}
		GlRenderer.popMatrix();
	}
}
