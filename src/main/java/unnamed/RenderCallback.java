package unnamed;

/**
 * Drawn in the map editor's render list during a delegate edit: draws the delegate editor's
 * document (the edited geometry's poly, say) at the point where the edit began, so it shows in
 * place among the map's layers.
 */
class RenderCallback implements TimeListener
{
    final LevelEditor editor;

    RenderCallback(LevelEditor editor)
    {
        this.editor = editor;
    }

    public void onTime(float seconds)
    {
        DocumentEditor delegate = editor.delegate;
        if (delegate == null || editor.dragOrigin == null)
            return;
        GlRenderer.pushMatrix();
        GlRenderer.translate(editor.dragOrigin.x, editor.dragOrigin.y);
        delegate.render(seconds);
        GlRenderer.popMatrix();
    }
}
