package unnamed;

import java.io.IOException;

/**
 * An empty weapon slot: never ready, does nothing and has no state to send.
 */
public class NoAbility implements StateHandler
{
	public static final NoAbility EMPTY = new NoAbility();

	private NoAbility()
	{
	}

	public String getName()
	{
		return "None";
	}

	public boolean isActive()
	{
		return false;
	}

	public void start()
	{
	}

	public void stop()
	{
	}

	public void onChange(BitInputStream config)
	{
	}

	public void onLoad(BitOutputStream outBits) throws IOException
	{
	}
}
