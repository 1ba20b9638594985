package unnamed;

/**
 * A callback interface whose single handle method takes a KeyBinding.
 */
public abstract interface ClientEventListener
{
   public abstract void handle(KeyBinding value);
}
