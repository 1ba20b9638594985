/*
 * A Swing action with a text label that runs the given runnable each time it is performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Wraps a runnable action in an action. */
class RunnableAction extends AbstractAction {
  private final Runnable action;

  RunnableAction(String label, Runnable runnable) {
    super(label);
    this.action = runnable;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    action.run();
  }
}
