/*
 * Networked kill event. It is built from the dying plane and its recent attackers, and is written
 * and read back as plane references, a team and parallel id and reference lists. When executed, it
 * records the death and awards kills, assists, experience and score. It also triggers plane credit
 * effects, and on the local instance posts chat and popup messages. Index 0 of the lists is the
 * killer, later entries are assistants, and -1 stands for no killer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KillReward extends AbstractScreen2 {
  private FactionRef killer;
  private boolean hasTurretOwner;
  private Team turretOwner;
  /**
   * Ids of the killing player followed by the assisting players.
   */
  private List assistIds;
  /**
   * Planes of the killing player followed by the assisting players.
   */
  private List assistRefs;

  public KillReward(AltitudeGame ab) {
    super(ab);
  }

  /**
   * A turret team is kept only when the latest target exists and is not a plane; every entry of
   * the recent targets list is cast to Plane.
   */
  public KillReward(AltitudeGame ab, Plane player, RecentTargets pds) {
    this(ab);
    killer = getGame2().createRef(player);
    hasTurretOwner = (pds.getLatest() != null) && !(pds.getLatest() instanceof Plane);
    if (hasTurretOwner) {
      turretOwner = pds.getLatest().getTeam();
    }
    List assists = pds.getRecentTargets();
    assistIds = new ArrayList();
    assistRefs = new ArrayList();
    // Both lists are filled in the same order, so index i names the same attacker in each.
    for (int i = 0; i < assists.size(); i++) {
      Plane fv = (Plane) assists.get(i);
      assistIds.add(fv.getPlaneId());
      assistRefs.add(getGame2().createRef(fv));
    }
  }

  /**
   * Announces the kill, creating a coloured string from the source and
   * destination players.
   */
  public void announceKill(int sourceId, Plane destPlane) {
    final String destName =
        MarkupParser.colorCode(destPlane.getTeam().getAltColor())
            + destPlane.getPlaneInfo().getDisplayName();

    String message;
    // -1 means no killing player: it is a turret kill if a non-plane source was recorded,
    // otherwise a suicide.
    if (sourceId == -1) {
      if (this.hasTurretOwner) {
        message =
            MarkupParser.colorCode(this.turretOwner.getAltColor()) + "Turret "
                + goldColorTag + "killed " + destName;
      }
      else {
        message = goldColorTag + "Suicide: " + destName;
      }
    }
    else {
      //Normal kill.
      PlayerSlot sourceSlot = getWorld().getSlot(sourceId);
      final String sourceName =
          MarkupParser.colorCode(sourceSlot.getProfile().getTeam().getAltColor())
              + sourceSlot.getFullName();
      message = sourceName + goldColorTag + " killed " + destName;
    }
    // The message is only posted to chat on the local instance.
    if (getGame2().isLocalInstance()) {
      getWorld().getChat().addMessage(message, false);
    }
  }

  public void execute() {
    // The first assist reference, when present and non-null, resolves to the killer's plane.
    Plane player = (Plane) killer.resolveIcon(getGame2());
    Plane primaryAssist = null;
    if (assistRefs.size() > 0 && assistRefs.get(0) != null) {
      primaryAssist = (Plane) ((FactionRef) assistRefs.get(0)).resolveIcon(getGame2());
    }
    // With no attackers the killer id is -1, and the kill and score block below is skipped.
    int primaryKillerId = assistIds.size() > 0 ? (Integer) assistIds.get(0) : -1;
    player.onDeath(primaryKillerId);

    // Rank 0 gives 10 and rank 1 gives 30; assists earn 40 percent rounded, so 30 gives 12.
    int killReward = 10 + Math.round(20.0f * player.getRank());
    int killAssistReward = Math.round(killReward * 4.0f / 10.0f);

    if (primaryKillerId != -1) {
      PlayerSlot primaryKiller = getWorld().getSlot(primaryKillerId);
      primaryKiller.getInventory().kills.add(1);
      primaryKiller.getInventory().experience.add(killReward);
      getWorld().addScore(primaryKiller, killReward);

      // Persistent stats change only when the game handles events for that slot; the kill is
      // counted against the killer plane's class.
      if (getGame2().shouldHandleEvent(primaryKiller)) {
        if (primaryAssist != null) {
          getGame2().getFsmContext().getStat(primaryAssist.getClassInfo(), StatType.KILLS).add(1);
        }
        getGame2().getFsmContext().getStat(Stats.experienceStat).add(killReward);
      }
    }
    // Starts at 1 because index 0 is the killer, who is paid the full reward above.
    for (int i = 1; i < assistIds.size(); i++) {
      PlayerSlot assistSlot = getWorld().getSlot((Integer) assistIds.get(i));
      assistSlot.getInventory().assists.add(1);
      assistSlot.getInventory().experience.add(killAssistReward);
      getWorld().addScore(assistSlot, killAssistReward);
      if (getGame2().shouldHandleEvent(assistSlot)) {
        getGame2().getFsmContext().getStat(Stats.experienceStat).add(killAssistReward);
      }
    }
    // Plane-side credit effects run after the slot bookkeeping; null references are skipped.
    if (primaryAssist != null) {
      primaryAssist.onKillCredit(killReward);
    }
    for (int i = 1; i < assistRefs.size(); i++) {
      FactionRef assistRef = (FactionRef) assistRefs.get(i);
      if (assistRef != null) {
        ((Plane) assistRef.resolveIcon(getGame2())).
            onAssist(killAssistReward);
      }
    }
    if (getGame2().isLocalInstance()) {
      int localId = getGame2().getPlayerId();
      String popup = null;
      // The local player gets at most one popup, checked as killer, then assistant, then victim;
      // assistIds also holds the killer's id, but that case is taken by the first branch.
      if (localId == primaryKillerId) {
        showXpFloat(getGame2(), killReward, player);
        final String victimName = MarkupParser.colorCode(player.getTeam().getAltColor())
            + player.getPlaneInfo().getDisplayName();

        popup =
            goldColorTag + "Killed " + victimName + goldColorTag + " for " + KillReward.xpColorTag
                + killReward + " XP";
      }
      else if (assistIds.contains(new Integer(localId))) {
        showXpFloat(getGame2(), killAssistReward, player);
        final String victimName = MarkupParser.colorCode(player.getTeam().getAltColor())
            + player.getPlaneInfo().getDisplayName();

        popup =
            goldColorTag + "Assist on " + victimName + goldColorTag + " for "
                + KillReward.xpColorTag + killAssistReward + " XP";
      }
      else if (localId == player.getPlaneId()) {
        // A victim with no killer sees the turret message if a turret team was recorded, otherwise
        // suicide.
        if (primaryKillerId >= 0) {
          PlayerSlot source = getWorld().getSlot(primaryKillerId);
          String sourceName = MarkupParser.colorCode(source.getProfile().getTeam().getAltColor())
              + source.getFullName();
          popup = redColorTag + "You were killed by " + sourceName;
        }
        else if (hasTurretOwner) {
          popup = redColorTag + "You were killed by a turret";
        }
        else {
          popup = redColorTag + "Suicide";
        }
      }
      if (popup != null) {
        getWorld().getMessages().addMessage(popup, false);
      }
    }
    announceKill(primaryKillerId, player);
  }

  /**
   * Prefix for the plain parts of messages, in light gray; goldColor tints the floating XP
   * numbers.
   */
  public static final String goldColorTag = MarkupParser.colorCode(Color2.LIGHT_GRAY);
  public static final Color2 goldColor = new Color2(0.957f, 0.886f, 0.216f);
  public static final String xpColorTag = MarkupParser.colorCode(new Color2(0.900f, 0.830f, 0.186f));
  public static final String redColorTag = MarkupParser.colorCode(new Color2(1, 0.25f, 0.25f));
  /**
   * Lifetime of the floating XP text: 1.5 seconds converted to frames.
   */
  private static final Scalar floatStyle = TimeUtil.secondsToFrames(1.5f);

  /**
   * Passes the plane with coordinates (0,0) and (0,55), whereas showXpFloatAt passes no plane and
   * uses the position and the position plus 55 in y.
   */
  public static void showXpFloat(AltitudeGame ab, int amount, Plane player) {
    Font2 font = ab.getHost().getAsset(FontPreset.Arial_26_bold_outline);
    String xpFloat = "+" + amount;
    FadingText fdt =
        new FadingText(floatStyle,
            font,
            33,
            KillReward.goldColor,
            xpFloat, player, 0, 0, 0, 55);
    fdt.setAlpha(0.6f);
    ab.getMapWorld().add(fdt);
  }

  public static void showXpFloatAt(AltitudeGame ab, int amount,
      Vector22 position) {
    Font2 font = ab.getHost().getAsset(FontPreset.Arial_26_bold_outline);
    String xpFloat = "+" + amount;
    FadingText fdt =
        new FadingText(floatStyle,
            font, 33,
            KillReward.goldColor,
            xpFloat, null, position.x, position.y, position.x, position.y + 55);
    fdt.setAlpha(0.6f);
    ab.getMapWorld().add(fdt);
  }

  /**
   * Reads fields in exactly the order handleRawPacket writes them; the assist count is read in the
   * range 0 to 4.
   */
  public void handleMessage(BitInputStream ss) {
    killer = getGame2().createComponentOfType(ss, Plane.class);
    hasTurretOwner = ss.readBoolean();
    if (hasTurretOwner) {
      turretOwner =
          (Team) Team.CODEC.read(ss);
    }
    int assistCount = ss.readRange(0, 4);
    assistIds = new ArrayList(assistCount);
    assistRefs = new ArrayList(assistCount);
    for (int i = 0; i < assistCount; i++) {
      assistIds.add(PositionCodec.readCount(ss));
      assistRefs.add(getGame2().createComponentOfType(ss, Plane.class));
    }
  }

  /**
   * Write order must match handleMessage, and the count is written in the range 0 to 4, so the
   * lists must hold at most four entries.
   */
  public void handleRawPacket(BitOutputStream os) {
    getGame2().attachComponent(os, killer);
    os.writeBoolean(hasTurretOwner);
    if (hasTurretOwner) {
      Team.CODEC.write(turretOwner, os);
    }
    int size = assistIds.size();
    os.writeBoundedInt(0, 4, size);
    for (int i = 0; i < size; i++) {
      PositionCodec.writeCount(os, (Integer) assistIds.get(i));
      getGame2().attachComponent(os, (FactionRef) assistRefs.get(i));
    }
  }
}
