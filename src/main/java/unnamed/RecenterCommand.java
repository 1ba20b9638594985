package unnamed;

/**
 * Poly > Center Hull: moves the points so the middle of their bounds is the origin. The image
 * moves with them, so it stays where it was relative to the points.
 */
class RecenterCommand extends AbstractTask
{
    final PolyTool owner;

    RecenterCommand(PolyTool owner, DocumentEditor editor)
    {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        TypedList model = owner.getModel();
        if (model.getPointCount() == 0)
            return;
        Rect bounds = model.getBounds();
        int dx = -(bounds.left + bounds.right) / 2;
        int dy = -(bounds.top + bounds.bottom) / 2;
        model.translate(dx, dy);
        DrawableTransform image = model.getSettings();
        if (image != null && image.getTransform() != null)
            image.getTransform().offset.add(new Vector22(dx, dy));
        owner.clearSelection();
    }
}
