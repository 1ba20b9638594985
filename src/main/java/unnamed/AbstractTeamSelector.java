/*
 * Picks a team for the local player from the other players' slots, and turns a set of
 * per-ControlKey booleans into plane inputs. When the team rules report isPaused() in a two-team
 * scene, chooseTeam prefers the side with fewer other players. It then switches to spectator once
 * that side, or with other team counts every non-spectator, already reaches getFrameCount().
 * Subclasses fill the flag array in compute(). refresh() calls compute only when the world is
 * ready and then hands that same array to the plane.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractTeamSelector implements TimeListener {
  private final AltitudeGame game;
  /**
   * Indexed by ControlKey ordinal, so its length Plane.ruleCount must exceed every ordinal passed
   * to setFlag or isFlag, or they throw ArrayIndexOutOfBoundsException.
   */
  private final boolean[] enabledFlags = new boolean[Plane.ruleCount];

  public AbstractTeamSelector(AltitudeGame game) {
    this.game = game;
  }

  public AltitudeGame getGame() {
    return this.game;
  }

  public Loadout getDefaultConfig() {
    return Loadout.DEFAULT;
  }

  /**
   * Both passes over the slots skip the local player's own entry. The balancing step runs only for
   * a paused, two-team scene. With 3 others on red and 2 on blue, blue is chosen; on a tie the
   * world's default team stays.
   */
  public Team chooseTeam(List availableRules) {
    Team winner = this.game.getGameState().getWorld().getDefaultTeam();
    List teams = this.getGame().getCurrentScene().getTypes();
    LevelSettings protocol = this.getGame().getGameState().getWorld().getTeamRules();
    Iterator i;
    if (protocol.isPaused() && teams.size() == 2) {
      Team red = (Team) teams.get(0);
      Team blue = (Team) teams.get(1);
      int redCount = 0;
      int blueCount = 0;
      i = availableRules.iterator();

      while (i.hasNext()) {
        PlayerSlot status = (PlayerSlot) i.next();
        if (status.getPlayerId() != this.getGame().getPlayerId()) {
          Team pick = status.getProfile().getTeam();
          if (pick.equals(red)) {
            ++redCount;
          } else if (pick.equals(blue)) {
            ++blueCount;
          }
        }
      }

      if (redCount < blueCount) {
        winner = red;
      } else if (blueCount < redCount) {
        winner = blue;
      }
    }

    int playersOnTeam = 0;
    i = availableRules.iterator();

    // The inner do-while skips the local player. In a two-team scene it counts others already on
    // the chosen team; otherwise it counts any non-spectator. If the count reaches the frame
    // count, for example 8 of 8, the result becomes spectator.
    while (true) {
      PlayerSlot revisedStatus;
      do {
        if (!i.hasNext()) {
          if (playersOnTeam >= protocol.getFrameCount()) {
            winner = Team.SPECTATOR;
          }

          return winner;
        }

        revisedStatus = (PlayerSlot) i.next();
      } while (revisedStatus.getPlayerId() == this.getGame().getPlayerId());

      if (teams.size() == 2) {
        if (revisedStatus.getProfile().getTeam().equals(winner)) {
          ++playersOnTeam;
        }
      } else if (!revisedStatus.getProfile().getTeam().equals(Team.SPECTATOR)) {
        ++playersOnTeam;
      }
    }
  }

  public void clearFlags() {
    for (int i = 0; i < this.enabledFlags.length; ++i) {
      this.enabledFlags[i] = false;
    }

  }

  public void setFlag(ControlKey type, boolean value) {
    this.enabledFlags[type.ordinal()] = value;
  }

  public boolean isFlag(ControlKey type) {
    return this.enabledFlags[type.ordinal()];
  }

  protected ChatPanel2 getWorldState() {
    return this.game.getGameState().getWorld();
  }

  /**
   * Until the world is ready, neither compute nor the plane update runs, and the flags keep
   * whatever values they last had.
   */
  public void refresh() {
    if (this.getWorldState().isReady()) {
      this.compute();
      this.getWorldState().getPlane().setInputs(this.enabledFlags);
    }
  }

  public void onTime(float dt) {
  }

  public void onReset() {
  }

  public abstract void compute();
}
