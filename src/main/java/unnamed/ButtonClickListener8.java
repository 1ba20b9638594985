/*
 * Calls the owning dialog's cancel action on a button click, ignoring other events or a null
 * action.
 */
package unnamed;

class ButtonClickListener8 implements InputListener2
{
	final ProgressDialog owner;

	ButtonClickListener8(ProgressDialog ProgressDialog)
	{
		owner = ProgressDialog;
	}

	public void onEvent(GuiAction event)
	{
		if (event.getType() == UiEvent.BUTTON_CLICKED
				&& owner.action != null)
		{
			owner.action.onCancel();
		}
	}
}
