/*
 * Swing action that carries only a display name and its ClockSync owner; actionPerformed is empty,
 * so firing it changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NamedAction extends AbstractAction {

	final ClockSync owner;

	public NamedAction(ClockSync owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
