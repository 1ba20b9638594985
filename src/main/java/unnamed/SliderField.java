/*
 * A titled panel whose slider moves over indices into a fixed array of float values, with a text
 * field showing the value. The initial index i picks both the slider position and value.
 * Subclasses get changes through onValueChanged, and the listeners get this panel, sharing slider,
 * textField and updating.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

public abstract class SliderField extends JPanel {
	JSlider slider;
	private JLabel label;
	JTextField textField;
	private final float[] values;
	float value;
	float currentValue;
	boolean updating = false;

	public SliderField(String label, float[] f, int i) {
		values = f;
		value = f[i];
		slider = new JSlider();
		slider.setMinimum(0);
		slider.setMaximum(f.length - 1);
		// A tenth and a fortieth of the length by integer division, so 20 values give spacings of
		// 2 and 0.
		slider.setMajorTickSpacing(f.length / 10);
		slider.setMinorTickSpacing(f.length / 40);
		slider.setPaintLabels(false);
		slider.setPaintTicks(true);
		slider.setSnapToTicks(false);
		slider.setPaintTrack(true);
		slider.setPreferredSize(new Dimension(96, 28));
		slider.setValue(i);
		slider.addChangeListener(new SliderChangeListener(this, f));
		slider.addKeyListener(new SpaceBarListener(this));
		JPanel panel = this;
		JLabel titleLabel = this.label = new JLabel(label);
		JTextField valueField = this.textField = new JTextField(6);
		// 11 is SwingConstants.TRAILING.
		valueField.setHorizontalAlignment(11);
		valueField.setText(String.valueOf(f[slider.getValue()]));
		valueField.addActionListener(new TextEntryListener(this));
		valueField.addFocusListener(new FieldFocusListener(this));
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
		panel.add(titleLabel, "West");
		panel.add(valueField, "East");
		panel.add(slider, "South");
	}

	/**
	 * Snaps the slider to the nearest entry, with the first one winning ties, but the text and
	 * currentValue keep f exactly. With values 0, 0.5 and 1, setValue(0.6) puts the slider at
	 * index 1 and shows 0.6.
	 */
	public void setValue(float f) {
		float f1 = Float.MAX_VALUE;
		int i = -1;

		for(int k = 0; k < values.length; k++) {
			float f2 = Math.abs(f - values[k]);

			if(f2 < f1) {
				f1 = f2;
				i = k;
			}
		}

		// updating is true only while the slider is moved from here.
		updating = true;
		slider.setValue(i);
		updating = false;
		textField.setText(String.valueOf(f));
		currentValue = f;
		onValueChanged(f);
	}

	public JSlider getSlider() {
		return slider;
	}

	public abstract void onValueChanged(float f);
}
