/*
 * A slider in the transform dialog that shares the dialog's key listener; each change writes the
 * value into the dialog's scale setting and refreshes the preview.
 */
package unnamed;

class ValueSlider extends SliderField {
	final TransformDialog dialog;

	ValueSlider(TransformDialog dialog, String s, float values[],
			int i) {
		super(s, values, i);
		this.dialog = dialog;
		getSlider().addKeyListener(dialog.keyListener);
	}

	@Override
	public void onValueChanged(float f) {
		dialog.settings.scale = f;
		dialog.updatePreview();
	}
}
