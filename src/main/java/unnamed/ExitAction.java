package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu entry "Exit": asks to save the open document, then quits.
 */
class ExitAction extends AbstractAction
{
    final ClockSync owner;

    ExitAction(ClockSync owner)
    {
        super("Exit");
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.post(new CloseRequest(owner));
    }
}
