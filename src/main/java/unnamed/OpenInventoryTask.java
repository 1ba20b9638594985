package unnamed;

import java.awt.Point;

class OpenInventoryTask extends EditorAction {
    final GameContext game;

    OpenInventoryTask(GameContext game, ScaleHost host) {
        super(host);
        this.game = game;
    }

    @Override
    public void execute() {
        Image2 image = game.getSelection().pick(false, true);

        // Does nothing when the selection gives no image.
        if (image != null) {
            PairList params = new PairList();

            params.add(new Point(), CreateGeomDialog.createStaticGeometry(game, image));

            game.showDialog(params);
        }

    }
}
