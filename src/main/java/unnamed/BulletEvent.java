package unnamed;

/**
 * The server removed a shot; clients end their copy of it too.
 */
public class BulletEvent extends AbstractScreen2
{
	private FactionRef bulletRef;

	public BulletEvent(AltitudeGame game)
	{
		super(game);
	}

	public BulletEvent(AltitudeGame game, Bullet bullet)
	{
		this(game);
		this.bulletRef = game.createRef(bullet);
	}

	@Override
	public void execute()
	{
		// A player who joined after the shot ended, or left it out, holds nothing under its index.
		RenderStage stage = bulletRef.resolve(getGame2());
		if (stage != null)
			((Bullet) stage.getContext()).deactivate();
	}

	public void handleRawPacket(BitOutputStream out)
	{
		getGame2().attachComponent(out, bulletRef);
	}

	public void handleMessage(BitInputStream in)
	{
		bulletRef = getGame2().createComponentOfType(in, Bullet.class);
	}
}
