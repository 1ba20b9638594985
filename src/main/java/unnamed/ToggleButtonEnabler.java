package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Enables the buttons in the array while the primary toggle button is selected and
 * disables them otherwise.
 */
class ToggleButtonEnabler implements ActionListener
{
	private final JToggleButton[] buttons;
	private final JToggleButton master;

	ToggleButtonEnabler(JToggleButton[] buttons, JToggleButton master)
	{
		this.buttons = buttons;
		this.master = master;
	}

	/**
	 * Reads master's state on every event. Until the first event, the buttons keep their current
	 * enabled state.
	 */
	public void actionPerformed(ActionEvent e)
	{
		for (JToggleButton button : buttons)
			button.setEnabled(master.isSelected());
	}
}
