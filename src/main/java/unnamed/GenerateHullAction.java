package unnamed;

/**
 * Image > Set Sprite: picks a sprite (a non-repeating image) for the poly.
 */
class GenerateHullAction extends AbstractTask
{
    final PolyTool owner;

    GenerateHullAction(PolyTool owner, DocumentEditor editor)
    {
        super(editor);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        // Cancelling gives null and leaves the poly as it is; the selection is cleared either way.
        SpriteImage sprite = owner.getResourceChooser().chooseResource(false, true);
        if (sprite != null)
            owner.getModel().setSettings(new DrawableTransform(sprite));
        owner.clearSelection();
    }
}
