package unnamed;

/**
 * An image drawn through its own transform (offset and scale), such as a perk icon on a plane
 * button.
 */
public class ButtonPart {
	private final SpriteImage sprite;
	private final TransformState transform = new TransformState();

	public ButtonPart(SpriteImage sprite) {
		this.sprite = sprite;
	}

	public SpriteImage getSprite() {
		return sprite;
	}

	/** The live transform; change its offset and scale to place the image. */
	public TransformState getTransform() {
		return transform;
	}

	public void draw() {
		GlRenderer.pushMatrix();
		GlRenderer.applyTransform(transform);
		sprite.drawAll();
		GlRenderer.popMatrix();
	}
}
