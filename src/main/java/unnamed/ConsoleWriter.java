/*
 * Label whose setLabel appends the text and a newline to the owner's chat area instead of showing
 * it.
 */
package unnamed;

class ConsoleWriter extends ColorLabel
{
	final CommandSubmitListener owner;
	
	ConsoleWriter(CommandSubmitListener listener)
	{
		super();
		owner = listener;
	}

	@Override
	public void setLabel(String s)
	{
		owner.owner.chatArea.appendText(s, false);
		owner.owner.chatArea.append("\n");
	}
}
