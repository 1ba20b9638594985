/*
 * Permission command testPlaneScale that takes a scale percentage from 40 to 300; performing it
 * sets the server's map X scale to that value over 100 and refreshes the player handler.
 */
package unnamed;

public class PlaneScaleSetting extends PermissionCommand {
  private RangedIntParameter planeScaleParam =
      new RangedIntParameter("%scale", "plane scale factor", 40, 300);

  public PlaneScaleSetting(AltitudeGame ab) {
    super("testPlaneScale", ab);
    setParameters(new ChatCommand[] {planeScaleParam});
  }

  protected void performAction() {
    GameServer2 g2 = game.getGameConfig().getServer();
    // For example, 150 gives 1.5.
    g2.getConfig().setMapScaleX(planeScaleParam.getValue() / 100f);
    g2.getPlayerHandler().refresh();
  }

  /**
   * Always accepts without doing anything here.
   */
  protected boolean runCommand(ColorLabel sender, UserInfo info,
      ClientSession session, final String[] parameters) {
    return true;
  }

  /**
   * Reports the team rules' volume as a rounded percentage, so 0.75 gives 75.
   */
  public String getState() {
    return String.valueOf(Math.round(100.0f * game.getGameState().getWorld().getTeamRules()
        .getVolume().floatValue()));
  }

  public String getDescription() {
    return "100";
  }
}
