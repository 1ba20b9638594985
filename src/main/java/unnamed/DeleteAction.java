package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

class DeleteAction extends AbstractAction
{
	/** The view editor dialog to which this action refers. */
	final ViewEditorDialog owner;

	/**
	 * Construct initial state for the action.
	 * 
	 * @param owner The view editor dialog to which this action refers
	 */
	public DeleteAction( ViewEditorDialog owner )
	{
		super(
			"Delete"
		);
		this.owner = owner;
	}

	/**
	 * Delete the view selected in the view list component.
	 * 
	 * @param e The action event
	 */
	public void actionPerformed( ActionEvent e )
	{
		// Retrieve the currently selected entry.
		GameWorld entry =
			owner.viewList.getSelectedItem();

		// The primary view can never be deleted. beforeViewsChange and afterViewsChange bracket the
		// removal.
		if ( !owner.owner.getMap().isPrimary( entry ) )
		{
			owner.beforeViewsChange();

			// Remove the value entry from the list model.
			List list =
				owner.owner.getMap().getList();
			list.remove( entry );
			owner.owner.getMap().setViews( list );

			owner.afterViewsChange();
		}
		else
		{
			// Notify the user that the entry must be an alternate entry.
			Dialogs.showError(
				owner,
				"Invalid Action",
				"Cannot delete primary view '" + entry.getName() + "'"
			);
		}
	}
}
