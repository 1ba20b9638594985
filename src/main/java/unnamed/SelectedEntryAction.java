package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * "Copy": adds a copy of the selected frame (same delay, copied poly) right after it.
 */
class SelectedEntryAction extends AbstractAction
{
    final PlaylistEditor owner;

    SelectedEntryAction(PlaylistEditor owner)
    {
        super("Copy");
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        SpawnInfo frame = owner.list.getSelectedFrameItem();
        if (frame != null)
            owner.insertFrame(owner.copyOf(frame));
    }
}
