/*
 * Relays a button click on a friend entry to the panel that owns that entry, passing along the
 * entry's user.
 */
package unnamed;

class ClickActionListener implements InputListener2
{
	final FriendEntryPanel owner;

	ClickActionListener(FriendEntryPanel parentComp)
	{
		owner = parentComp;
	}

	public void onEvent(GuiAction e)
	{
		// Other event types are ignored.
		if (e.getType() == UiEvent.BUTTON_CLICKED)
		{
			owner.owner.handleClick(owner.user);
		}
	}
}
