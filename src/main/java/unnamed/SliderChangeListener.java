package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Maps a Swing slider's integer position to an entry of a float table and sets that entry as the
 * field's value.
 */
class SliderChangeListener implements javax.swing.event.ChangeListener
{
	final SliderField slider;
	private final float[] values;

	SliderChangeListener(SliderField slider1, float[] values1)
	{
		slider = slider1;
		values = values1;
	}

	public void stateChanged(ChangeEvent e)
	{
		// While the field's updating flag is set, slider moves are not written back to the value.
		if (!slider.updating)
		{
			// The slider's position must be a valid index into values.
			slider.setValue(values[((SliderField) slider).slider.getValue()]);
		}
	}
}
