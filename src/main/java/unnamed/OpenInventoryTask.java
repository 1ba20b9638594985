/*
 * An editor task that opens the resource chooser. When an image is picked, it replaces the level
 * editor's placements with one static geometry built from that image at point (0,0). If nothing is
 * chosen (null), the placements stay as they were.
 */
package unnamed;

import java.awt.Point;

class OpenInventoryTask extends AbstractTask {
    final LevelEditor game;

    OpenInventoryTask(LevelEditor game, DocumentEditor host) {
        super(host);
        this.game = game;
    }

    @Override
    public void execute() {
        SpriteImage image = game.getResourceChooser().chooseResource(false, true);

        if (image != null) {
            PairList params = new PairList();

            params.add(new Point(), CreateGeomDialog.createStaticGeometry(game, image));

            game.setPlacements(params);
        }

    }
}
