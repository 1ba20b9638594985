package unnamed;

/**
 * Single-method callback, so a lambda can supply it. It receives a Fill.
 */
public abstract interface Callback3
{
  public abstract void call(Fill fill);
}
