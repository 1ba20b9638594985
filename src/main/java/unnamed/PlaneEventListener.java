/*
 * Six callbacks, each taking one payload object except reset, for implementers to receive plane
 * events.
 */
package unnamed;

public interface PlaneEventListener {
  void handleHit(LoginResponse loginResponse);
  void handleExplosion(LogoutResponse logoutResponse);
  void handleDeath(VaporProfile vaporProfile);
  void handleRespawn(VaporProfile vaporProfile);
  void reset();
  void handleMessage(Message message);
}
