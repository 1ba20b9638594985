package unnamed;

/**
 * The server removed a powerup (picked up or timed out); clients remove their copy too.
 */
public class RemovalTask extends AbstractScreen2
{
	private FactionRef powerupRef;

	public RemovalTask(AltitudeGame game)
	{
		super(game);
	}

	public RemovalTask(AltitudeGame game, PowerUp powerup)
	{
		this(game);
		this.powerupRef = game.createRef(powerup);
	}

	@Override
	public void execute()
	{
		// A player may have freed the slot already, its own copy gone since: nothing to remove then.
		if (powerupRef.resolve(getGame2()) != null)
		{
			((PowerUp) powerupRef.resolveIcon(getGame2())).deactivate();
		}
	}

	public void handleRawPacket(BitOutputStream out)
	{
		getGame2().attachComponent(out, powerupRef);
	}

	public void handleMessage(BitInputStream in)
	{
		powerupRef = getGame2().createComponentOfType(in, PowerUp.class);
	}
}
