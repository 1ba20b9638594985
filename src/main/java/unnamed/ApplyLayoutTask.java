/*
 * Moves the editor's pending placements from the active view into the target world.
 * duplicateSelection(true) runs first, then each entity is removed from the active view, its
 * position is converted into world coordinates and then into the target's viewport, and it is
 * added to the target. Afterwards the target view is selected, visible entities are refreshed and
 * the moved entities become the selection.
 */
package unnamed;

import java.util.Iterator;

class ApplyLayoutTask extends AbstractTask
{
	final LevelEditor owner;
	private final GameWorld settings;

	ApplyLayoutTask(LevelEditor owner, DocumentEditor context, GameWorld settings)
	{
		super(context);

		this.owner = owner;
		this.settings = settings;
	}

	@Override
	public void execute()
	{
		this.owner.duplicateSelection(true);

		for (Iterator i = this.owner.pendingPlacements.getValues().iterator(); i.hasNext(); )
		{
			Descriptor entity = (Descriptor)i.next();

			this.owner.removeLuon(entity, this.owner.getActiveView());

			Vector22 world = this.owner.toWorld(entity.getPosition(), this.owner.getActiveView().getSize(), this.owner.getActiveView().getBounds());

			Vector22 adjusted = this.owner.toViewport(world, this.settings.getSize(), this.settings.getBounds());

			entity.setPosition(adjusted);

			this.owner.addLuon(entity, this.settings);
		}

		this.owner.viewDialog.selectView(this.settings);
		this.owner.refreshVisibleLuons();
		this.owner.setSelection(this.owner.pendingPlacements.getValues(), false);
	}
}
