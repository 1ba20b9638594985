/*
 * Passes each key event to the window's focus manager; any text it returns replaces the input
 * field's contents, with the caret placed after its last character.
 */
package unnamed;

class ChatInputListener2 implements ChangeListener2
{
	final ChatWindow owner;

	ChatInputListener2(ChatWindow owner)
	{
		this.owner = owner;
	}

	public void onEvent(KeyEventInfo event)
	{
		String string = owner.focusManager.handleKey(event);

		if(string != null){
			owner.inputField.setText(string);
			owner.inputField.setCaretPosition(string.length());
		}
	}
}
