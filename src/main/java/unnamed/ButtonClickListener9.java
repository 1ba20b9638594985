/*
 * On a button click, clears the owner panel's input field and then switches the panel to editing.
 */
package unnamed;

class ButtonClickListener9 implements InputListener2
{
	final ChatPanel owner;

	ButtonClickListener9(ChatPanel owner)
	{
		this.owner = owner;
	}

	public void onEvent(GuiAction event)
	{
		if(event.getType() == UiEvent.BUTTON_CLICKED){
			owner.inputField.setText("");
			owner.setEditing(true);
		}
	}
}
