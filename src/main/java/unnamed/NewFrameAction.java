package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "New Frame": adds an empty frame after the selected one (or at the end) and edits it.
 */
class NewFrameAction extends AbstractAction
{
    final PlaylistEditor owner;

    NewFrameAction(PlaylistEditor owner)
    {
        super("New Frame");
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.insertFrame(new SpawnInfo());
    }
}
