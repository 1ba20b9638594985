/*
 * Holds a level number and a typed list; the default constructor uses level 33 and an empty list.
 */
package unnamed;

public class SpawnInfo {
  int level;
  TypedList state;

  public SpawnInfo() {
    this.level = 33;
    this.state = new TypedList();
  }

  public SpawnInfo(int level, TypedList state) {
    this.level = level;
    this.state = state;
  }

  public int getLevel() {
    return level;
  }

  public TypedList getState() {
    return state;
  }

  /**
   * Builds a new Rect from the list's bounds on each call.
   */
  public Rect createPosition() {
    return new Rect(state.getBounds());
  }
}
