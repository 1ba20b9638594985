package unnamed;

/**
 * Image > Transform: opens the image transform dialog on the poly's image placement.
 */
class SelectTypeAction extends AbstractTask
{
    final PolyTool owner;

    SelectTypeAction(PolyTool owner, DocumentEditor editor)
    {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        owner.imageDialog.showItems(CollectionUtils.listOf(owner.getModel().getSettings()));
        owner.clearSelection();
        owner.getCanvas().requestFocus();
    }
}
