package unnamed;

/**
 * Single-method callback, so a lambda can supply it. It receives an error (a ValueHolder).
 */
public abstract interface Callback3
{
  public abstract void call(ValueHolder error);
}
