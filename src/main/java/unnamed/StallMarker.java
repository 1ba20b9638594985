package unnamed;

/**
 * Queued by the stall helper when the plane comes out of a stall: a short "Recovered" note rises
 * over the plane.
 */
public class StallMarker extends AbstractScreen2
{
	private final Plane plane;

	public StallMarker(StallHelperRenderer helper)
	{
		super(helper.game.getGame());
		this.plane = helper.game;
	}

	@Override
	public void execute()
	{
		AltitudeGame game = getGame2();
		if (!game.isLocalInstance() || !plane.isAlive())
			return;
		FadingText note = new FadingText(TimeUtil.secondsToFrames(1.0F), game.getHost().getAsset(FontPreset.Helvetica_18_bold_outline), 33, Color2.GREEN, "Recovered", plane, 0, 20, 0, 60);
		game.getMapWorld().add(note);
	}

	public void handleMessage(BitInputStream in)
	{
	}

	public void handleRawPacket(BitOutputStream out)
	{
	}
}
