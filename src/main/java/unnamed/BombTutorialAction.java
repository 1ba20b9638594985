/*
 * Editor action that builds a ready-made bomb setup and hands it to the dialog's context as its
 * placements. The setup is a base target at the origin and, offset (0, 180) from it, an activated
 * powerup crate that offers only bombs.
 */
package unnamed;

import java.awt.Point;

class BombTutorialAction extends ThrottledAction {
    final CreateSpecialDialog owner;

    BombTutorialAction(CreateSpecialDialog createSpecialDialog, String str, EditorCanvas inputHandler) {
        super(str, inputHandler);
        this.owner = createSpecialDialog;
    }

    @Override
    public void execute() {
        BaseTarget baseTarget = new BaseTarget(this.owner.context.getApp().getResources());
        PowerupCrate powerupCrate = new PowerupCrate();
        powerupCrate.setChoices(CollectionUtils.listOf(new PowerUpType[]{PowerUpType.BOMB}));
        // The crate's height is fixed at 30 before it is placed.
        powerupCrate.snapZ(30.0f);
        powerupCrate.setActivated(true);
        // The team is copied from the freshly built base target, so crate and base share a team.
        powerupCrate.setTeam(baseTarget.getTeam());
        PairList pairList = new PairList();
        // Each placement pairs an offset point with an editor entity wrapping the game object.
        pairList.add(new Point(), new BaseGeometry(this.owner.context, baseTarget));
        pairList.add(new Point(0, 180), new PowerupSpawnerEntity(this.owner.context, powerupCrate));
        this.owner.context.setPlacements(pairList);
    }
}
