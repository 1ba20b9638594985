/*
 * When run, gives the owner's model a fresh DrawableTransform as its settings, then clears the
 * tool's selection.
 */
package unnamed;

class OpenPanelAction extends AbstractTask
{
	final PolyTool owner;

	OpenPanelAction(PolyTool owner, DocumentEditor editor)
	{
		super(editor);
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		owner.getModel().setSettings(new DrawableTransform());
		owner.clearSelection();
	}
}
