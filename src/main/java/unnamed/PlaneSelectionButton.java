package unnamed;

/**
 * Quickpick plane selector button in plane selector UI
 */
public class PlaneSelectionButton extends TextField {
	/**
	 * The text is empty; the foreground image is what gets drawn over the button.
	 */
	public PlaneSelectionButton(ResourceManager assets, int index) {
		super("");
		this.assets = assets;
		this.index = index;
		// The foreground sprite must be loaded here, since draw uses it on every frame.
		fireFocusLost();
	}

	@Override
	protected void draw(float alpha) {
		super.draw(alpha);

		GlRenderer.pushMatrix();

		// Undo the margin offset so the foreground lines up with the button's outer edge.
		GlRenderer.translate(-getMargin().left, -getMargin().bottom);

		// A pressed button shifts its foreground 2 units right and down to look pushed in.
		if (isPressed()) {
			GlRenderer.translate(2f, -2f);
		}

		foreground.drawAll();

		GlRenderer.popMatrix();
	}

	private ResourceManager assets;
	private int index;

	private void fireFocusLost() {

		foreground = assets
				.getDescriptor("images/altitude_ui_images/plane_selection/quickpick_selection_button_foreground.png");

	}

	@Override
	protected void onHoverChanged(boolean hover) {
		super.onHoverChanged(hover);

		// Hovering moves focus here, so mouse and keyboard selection stay on the same button.
		if (hover && !hasFocus()) {
			requestFocus();
		}
	}

	private SpriteImage foreground;

	public int fireFocused() {
		return index;
	}

}
