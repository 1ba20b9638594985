package unnamed;

/**
 * Callback3 subtype whose handler receives a Gradient value.
 */
public abstract interface AccountResultListener extends Callback3
{
   public abstract void handle(Gradient value);
}
