/*
 * When run, casts the owner's document data to GameScreenManager and sets its enabled flag to the
 * alwaysClearItem checkbox's selection.
 */
package unnamed;

class CheckboxToggleAction extends AbstractTask
{
	final LevelEditor owner;

	CheckboxToggleAction(LevelEditor owner, DocumentEditor editor)
	{
		super(editor);
		this.owner = owner;
	}

	@Override
	public void execute()
	{
		((GameScreenManager) owner.getDocumentData()).setEnabled(owner.alwaysClearItem.isSelected());
	}
}
