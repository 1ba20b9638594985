package unnamed;

/**
 * Selection > Copy: places copies of the selected luons, leaving the originals where they are.
 */
class CopyAction extends AbstractTask
{
    final LevelEditor owner;

    CopyAction(LevelEditor owner, DocumentEditor editor)
    {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        owner.duplicateSelection(false);
    }
}
