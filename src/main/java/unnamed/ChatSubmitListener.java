/*
 * Echoes the typed chat line into the room's log as a "You:" line with name and text colour tags,
 * sends it through the room's owner, then clears the input and gives it focus again.
 */
package unnamed;

class ChatSubmitListener implements InputListener2
{
	final ChatRoom owner;

	ChatSubmitListener(ChatRoom panel)
	{
		owner = panel;
	}

	public void onEvent(GuiAction action)
	{
		if(action.getType() == UiEvent.BUTTON_CLICKED)
		{
			// A null or empty input ends the click without logging, sending or clearing anything.
			if(owner.input.getText() == null || owner.input.getText().length() <= 0) return;

			owner.log.append(MarkupParser.colorTag(Color2.CHAT_NAME), false);
			owner.log.append("You: ");
			owner.log.append(MarkupParser.colorTag(Color2.CHAT_TEXT), false);
			owner.log.append(owner.input.getText());
			owner.log.append("\n");

			owner.owner.sendChatMessage(owner, owner.input.getText());

			owner.input.setText("");
			owner.input.requestFocus();
		}
	}
}
