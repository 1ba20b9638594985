/*
 * Swing action whose actionPerformed hands a RunAction, built once around this action, to the
 * editor canvas's dispatch method instead of running work inline; subclasses supply execute.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class ThrottledAction extends AbstractAction {
	private EditorCanvas dispatcher;
	private final Runnable runnable;

	public ThrottledAction(String name, EditorCanvas mainDispatcher) {
		super(name);
		this.runnable = new RunAction(this);
		this.dispatcher = mainDispatcher;
	}

	public abstract void execute();

	public final void actionPerformed(ActionEvent e) {
		this.dispatcher.dispatch(runnable);
	}
}
