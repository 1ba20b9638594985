package unnamed;

/**
 * Told when a slider set its bar to a new value.
 */
public interface ValueObserver {
   void onChanged(StripedBar bar);
}
