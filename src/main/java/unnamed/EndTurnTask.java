/*
 * Task that asks the game's resource chooser for an image, applies it to the model when one is
 * returned, then clears the selection.
 */
package unnamed;

class EndTurnTask extends AbstractTask {
    final PolyTool game;
    
    EndTurnTask(PolyTool game, DocumentEditor editor) {
        super(editor);
        this.game = game;
    }

    @Override
    public void execute() {
        SpriteImage snapshot = this.game.getResourceChooser().chooseResource(true, false);
        // A null result leaves the model unchanged, but the selection is cleared in either case.
        if(snapshot != null) {
            this.game.getModel().setSettings(new DrawableTransform(snapshot));
        }

        this.game.clearSelection();
    }
}
