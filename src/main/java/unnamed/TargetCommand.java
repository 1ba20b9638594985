/*
 * Entity list event that carries a turret and spawn info as its two items; when given its items,
 * it tells the turret it was destroyed with that spawn info.
 */
package unnamed;

public class TargetCommand extends EntityList {
  public TargetCommand(AltitudeGame ab) {
    super(ab);
  }

  public TargetCommand(AltitudeGame ab, Turret turret, SpawnInfo2 spawnInfo) {
    super(ab, new LevelScreen[] {turret, spawnInfo});
  }

  /**
   * Expects a Turret at index 0 and a SpawnInfo2 at index 1, the order the constructor uses.
   */
  public void setItems(LevelScreen[] destroyParameters) {
    Turret turret = (Turret) destroyParameters[0];
    SpawnInfo2 spawnInfo = (SpawnInfo2) destroyParameters[1];
    turret.onDestroyed(spawnInfo);
  }
}
