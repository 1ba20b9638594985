/*
 * Swing action that, when fired, captures the owner history's current state and records it into
 * that same history.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonAction extends AbstractAction
{
    final UndoHistory owner;

    ButtonAction(UndoHistory manager)
    {
        this.owner = manager;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.record(owner.captureState());
    }
}
