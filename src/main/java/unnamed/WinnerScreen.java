/*
 * Shows the winner for thirty seconds' worth of frames: an animated board built from the player's
 * loadout and tinted by team, with a "<name> Wins" caption in the team's alt color. The
 * constructor lays out the board once, update advances its timers each tick, and onTime draws
 * everything inside a 450 by 310 area.
 */
package unnamed;

public class WinnerScreen extends TimedEffect
{

	private Font2 label;
	private PlayerSlot player;
	private AnimatedButton board;

	public WinnerScreen(AltitudeGame game, PlayerSlot player)
	{
		
		super(TimeUtil.secondsToFrames(30));
		
		FontSettings settings = new FontSettings(
				"Blambot Casual",44, FontStyle.PLAIN, AntialiasHint.OUTLINE);
		label = game.getHost().getAssetStage()
				.getTemporaryFont(settings);

		// A null player falls back to UNKNOWN_PLAYER, so the profile lookups below have a value.
		if (player == null)
			player = PlayerSlot.UNKNOWN_PLAYER;

		this.player = player;
		board = new AnimatedButton(game, player.getProfile().getLoadout());
		board.setTint(player.getProfile().getTeam());
		int sx = board.getPreferredSize().width;
		int sy = 256;

		board.setSize(sx, sy);
		// Centers the board in the 450 by 310 area; width 200 and height 256 give position (125,
		// 27).
		board.setLocation((450 - board.getWidth()) / 2,
				(310 - board.getHeight()) / 2);
		
	}

	@Override
	public void update()
	{
		super.update();
		
		board.updateTimers();
	}

	@Override
	public void onTime(float start)
	{
		if (ChatPanel2.debugOverlay)
		{
			GlRenderer.setColor(Color2.GREEN);
			GlRenderer.drawRectOutlineExact(80, 410, 450, 310);
		}

		GlRenderer.pushMatrix();

		// Same origin as the debug outline, so board and caption share its coordinates.
		GlRenderer.translate(80, 410);
		board.render(start);
		GlRenderer.setColor(player.getProfile().getTeam().getAltColor());
		// x 225 is the horizontal center of the 450-wide area.
		label.drawString(player.getDisplayName() + " Wins", 225, 310, 17);

		GlRenderer.popMatrix();
	}

}
