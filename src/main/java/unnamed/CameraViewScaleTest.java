/*
 * Chat command that takes a whole-number percentage, applies it as the server's vertical map
 * scale, and reports the game's current view scale back as a percentage.
 */
package unnamed;

public class CameraViewScaleTest extends PermissionCommand {
	private RangedIntParameter scaleSetting = new RangedIntParameter("%scale", "camera view scale factor", 40, 300);

	public CameraViewScaleTest(AltitudeGame game) {
		super("testCameraViewScale", game);
		setParameters(new ChatCommand[] {scaleSetting});
	}

	@Override
	protected void performAction() {
		GameServer2 server = this.game.getGameConfig().getServer();
		// Percent becomes a factor: 150 / 100.0f gives 1.5, then the player handler is refreshed.
		server.getConfig().setMapScaleY(scaleSetting.getValue() / 100.0f);
		server.getPlayerHandler().refresh();
	}

	@Override
	protected boolean runCommand(ColorLabel sender, UserInfo user, ClientSession session, String[] params) {
		return true;
	}

	@Override
	public String getState() {
		// A view scale of 1.5 reports as "150" after scaling and rounding.
		return String.valueOf(Math.round(100.0f * this.game.getGameState().getStateManager().getViewScale()));
	}

	@Override
	public String getDescription() {
		return "100";
	}
}
