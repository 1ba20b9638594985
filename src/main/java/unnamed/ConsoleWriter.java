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
		owner.owner.output.appendText(s, false);
		owner.owner.output.append("\n");
	}
}
