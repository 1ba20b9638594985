package unnamed;

/**
 * Shows a command's replies in the chat view its line was typed into.
 */
class CommandCallback extends ColorLabel
{
	final ChatInputListener owner;

	CommandCallback(ChatInputListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void setLabel(String text)
	{
		owner.owner.postMessage(text);
	}
}
