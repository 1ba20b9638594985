/*
 * Turns every change of the slider's value into a tolerance through the dialog's
 * toleranceForSlider and passes it straight to updateTolerance.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener2 implements ChangeListener {

	SliderChangeListener2(OptimizePolygonDialog dialog, JSlider slider) {
		this.slider = slider;
		this.owner = dialog;
	}

	public void stateChanged(ChangeEvent e) {
		float tolerance = owner.toleranceForSlider(this.slider.getValue());
		owner.updateTolerance(tolerance);
	}

	final OptimizePolygonDialog owner;
	private final JSlider slider;
}
