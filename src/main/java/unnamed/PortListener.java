package unnamed;

/**
 * Told when the network port option changes.
 */
public interface PortListener
{
   void onPortChanged(int port);
}
