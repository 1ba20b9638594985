/*
 * Holds one player's id, profile, cached names, skin, weight and a PlayerStats object. setProfile
 * recomputes both names from the profile's nickname, styled and plain when a Layout formatter
 * exists. UNKNOWN_PLAYER is a shared slot with id -2 and a placeholder profile.
 */
package unnamed;

import java.util.UUID;

import org.apache.log4j.Logger;

public class PlayerSlot {
  private static final Logger LOG = Logger.getLogger(PlayerSlot.class);
  public static final UUID NIL_UUID = new UUID(0, 0);
  /**
   * Declared before UNKNOWN_PLAYER because static fields initialize in order and that slot needs
   * this profile.
   */
  private static final Payload2 DEFAULT_PROFILE = new Payload2(new VaporProfile(NIL_UUID, "<PLAYER>"));
  public static final PlayerSlot UNKNOWN_PLAYER = new PlayerSlot(-2, DEFAULT_PROFILE);
  private int playerId;
  private Payload2 profile;
  private String displayName;
  private String fullName;
  private Plane skin;
  private PlayerStats inventory;
  private int weight;

  public PlayerSlot(int playerId, Payload2 profile) {
    this.playerId = playerId;
    setProfile(profile);
    resetInventory();
  }

  @Override
  public String toString() {
    return Integer.toString(playerId);
  }

  public void setProfile(Payload2 profile) {
    this.profile = profile;
    // Without a formatter both names stay the raw nickname; with one, displayName gets
    // formatStyled and fullName gets format.
    this.displayName = resolveName();
    this.fullName = resolveName();
    if (Layout.getFormatter() != null) {
      displayName = Layout.getFormatter().formatStyled(resolveName());
      fullName = Layout.getFormatter().format(resolveName());
    }
  }

  private String resolveName() {
    return profile.getVaporProfile().getNickName();
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getFullName() {
    return fullName;
  }

  public Payload2 getProfile() {
    return profile;
  }

  public void resetInventory() {
    // A new object replaces the old one, so references handed out earlier keep the old stats.
    inventory = new PlayerStats();
  }

  public PropertyOwner getInventory() {
    return inventory;
  }

  public int getPlayerId() {
    return playerId;
  }

  public void setSkin(Plane skin) {
    this.skin = skin;
  }

  public Plane getSkin() {
    return skin;
  }

  public void setWeight(int weight) {
    // Clamped to 0..999; 1500 stores 999 and -5 stores 0.
    this.weight = MathUtil.clamp(weight, 0, 999);
  }

  /** The round statistics (getInventory) with those that are not sent. */
  public PlayerStats getStats() {
    // The same object as getInventory, typed as PlayerStats.
    return inventory;
  }

  public int getWeight() {
    return weight;
  }
}
