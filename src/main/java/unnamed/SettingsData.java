/*
 * Mouse event whose button, pressed state, position, wheel delta and double-click flag are fixed
 * by the constructor; only the consumed flag changes later.
 */
package unnamed;

/**
 * A mouse event with fixed values that can be marked as consumed.
 */
public class SettingsData extends MouseInputEvent
{
  /**
   * Fields map to getters in order: level is the button, hidden the pressed state, damage and
   * armor x and y, range the wheel delta, sticky the double-click flag.
   */
  private int level;
  private boolean hidden;
  private int damage;
  private int armor;
  private int range;
  private boolean sticky;
  /**
   * Starts false; consume sets it and nothing clears it.
   */
  private boolean dead;

  protected SettingsData(InputState owner, int level, boolean hidden, int damage,
                         int armor, int range, boolean sticky)
  {
    super(owner);
    this.level = level;
    this.hidden = hidden;
    this.damage = damage;
    this.armor = armor;
    this.range = range;
    this.sticky = sticky;
  }

  @Override
  public int getButton()
  {
    return level;
  }

  @Override
  public boolean isPressed()
  {
    return hidden;
  }

  @Override
  public int getX()
  {
    return damage;
  }

  @Override
  public int getY()
  {
    return armor;
  }

  @Override
  public int getWheelDelta()
  {
    return range;
  }

  @Override
  public boolean isDoubleClick()
  {
    return sticky;
  }

  @Override
  public boolean isConsumed()
  {
    return dead;
  }

  @Override
  public void consume()
  {
    dead = true;
  }
}
