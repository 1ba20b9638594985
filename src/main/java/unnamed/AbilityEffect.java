package unnamed;

/**
 * End-of-round banner of the team modes: the winning base's team in its colour ("Red Team Wins"),
 * or "Draw" when no base won. It shows for 30 seconds.
 */
public class AbilityEffect extends TimedEffect
{
	private final Font2 font;

	private final BaseTarget winner;

	public AbilityEffect(AltitudeGame game, BaseTarget winner)
	{
		super(TimeUtil.secondsToFrames(30));
		this.font = game.getHost().getAsset(FontPreset.Arial_26_bold_outline);
		this.winner = winner;
	}

	@Override
	public int getValue()
	{
		return LayerIds.getUiLayer(5, null);
	}

	@Override
	public void onTime(float alpha)
	{
		if (font == null)
			return;
		if (winner == null)
		{
			GlRenderer.setColor(Color2.WHITE);
			font.drawString("Draw", 512, 560, 17);
		}
		else
		{
			GlRenderer.setColor(winner.getTeam().getColor());
			font.drawString(winner.getTeam().getName() + " Wins", 512, 560, 17);
		}
	}
}
