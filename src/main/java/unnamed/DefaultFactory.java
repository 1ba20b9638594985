package unnamed;

/**
 * Holds the shared default options node.
 */
public class DefaultFactory extends SelectionState
{
  /**
   * One instance, created when the class loads and shared by every user.
   */
  public static final OptionsNode factory = new DefaultOptionsNode();
}
