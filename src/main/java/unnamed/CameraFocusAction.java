package unnamed;

import java.util.ArrayList;

/**
 * Selection > Transform: opens the transform dialog on the selected luons, centred on the middle
 * of the selection. Applying moves them; cancelling leaves them as they were.
 */
class CameraFocusAction extends AbstractTask
{
    final LevelEditor owner;

    CameraFocusAction(LevelEditor owner, DocumentEditor editor)
    {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        if (owner.selection.isEmpty())
            return;
        Rect bounds = owner.getSelectionBounds();
        Vector22 anchor = new Vector22((bounds.left + bounds.right) / 2.0f,
                (bounds.top + bounds.bottom) / 2.0f);
        owner.transformDialog.open(anchor, new ArrayList(owner.selection));
        owner.moveTool.setTargets(owner.selection);
        owner.getCanvas().requestFocus();
    }
}
