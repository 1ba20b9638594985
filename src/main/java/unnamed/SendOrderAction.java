/*
 * When run, wraps the owner's model in a one-item list, hands it to the transform dialog, then
 * clears the selection.
 */
package unnamed;

import java.util.List;

class SendOrderAction extends AbstractTask
{
	final PolyTool owner;

	SendOrderAction(PolyTool owner, DocumentEditor editor)
	{
		super(editor);
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		List selected = CollectionUtils.listOf(owner.getModel());

		owner.transformDialog.setItems(selected);

		owner.clearSelection();
	}
}
