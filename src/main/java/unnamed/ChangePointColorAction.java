package unnamed;

/**
 * Poly > Change Point Color: the color dialog for the selected points, or for new points.
 */
class ChangePointColorAction extends AbstractTask
{
    final PolyTool owner;

    ChangePointColorAction(PolyTool owner, DocumentEditor editor)
    {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        owner.chooseColor();
    }
}
