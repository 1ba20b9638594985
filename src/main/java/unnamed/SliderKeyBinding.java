/*
 * A slider whose changes set the dialog's rotation and refresh its preview; the slider also passes
 * key events to the dialog's key listener.
 */
package unnamed;

class SliderKeyBinding extends SliderField {
	final TransformDialog owner;

	SliderKeyBinding(TransformDialog owner, String name, float[] categoryNames,
			int range) {
		super(name, categoryNames, range);
		this.owner = owner;
		getSlider().addKeyListener(owner.keyListener);
	}

	@Override
	public void onValueChanged(float newValue) {
		this.owner.settings.rotation = newValue;
		owner.updatePreview();
	}
}
