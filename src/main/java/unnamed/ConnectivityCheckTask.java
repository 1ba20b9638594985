package unnamed;

/**
 * Looks up the account service's address for the loading screen; the game's update loop waits
 * for it before starting the session.
 */
class ConnectivityCheckTask implements Runnable
{
  final AltitudeGame owner;

  ConnectivityCheckTask(AltitudeGame game)
  {
    this.owner = game;
  }

  public void run()
  {
    owner.primaryAddress = VaporClient.createDefaultAddress();
  }
}
