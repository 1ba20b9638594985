package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps descriptors.selected in step with the combo box and asks before the current filter's
 * changes are dropped.
 */
class SelectionChangeListener implements ActionListener
{
	final DescriptorFilterPanel owner;

	SelectionChangeListener(DescriptorFilterPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (!owner.descriptorCombo.isEnabled())
			return;

		// If the selection was canceled, set the new state to the old
		// filter's state. This case occurs when the user decided not to
		// discard the changes made to the old filter.
		Object newSelection = owner.descriptorCombo.getSelectedItem();
		// Only a different NamedGroup acts; reselecting the current one or picking any other item
		// does nothing.
		if (!(newSelection instanceof NamedGroup) || newSelection.equals(owner.descriptors.selected))
			return;

		if (owner.descriptors.confirmDiscard())
		{
			// the change check returned true; apply the entity filter
			// selected
			owner.descriptors.selected = (NamedGroup) newSelection;
			owner.descriptors.applyFilter(owner.descriptors.selected.getMembers());
		}
		else
		{
			// the change check returned false; set the combo box to the
			// current entity filter
			owner.descriptorCombo.setSelectedItem(owner.descriptors.selected);
		}
	}
}
