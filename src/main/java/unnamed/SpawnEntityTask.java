/*
 * When executed, replaces the editor context's placements with one powerup spawner holding a new
 * crate, placed at the point (0, 0).
 */
package unnamed;

import java.awt.Point;

class SpawnEntityTask extends ThrottledAction {
	final CreateSpecialDialog owner;

	SpawnEntityTask(CreateSpecialDialog CreateSpecialDialog, String string, EditorCanvas eqInputContext) {
		super(string, eqInputContext);
		owner = CreateSpecialDialog;
	}

	@Override
	public void execute() {
		PairList entities = new PairList();
		entities.add(new Point(), new PowerupSpawnerEntity(owner.context, new PowerupCrate()));
		owner.context.setPlacements(entities);
	}
}
