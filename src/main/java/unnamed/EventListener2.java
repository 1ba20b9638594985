/*
 * Callback with two overloads, each given the host concerned and either an auth result or
 * preferences.
 */
package unnamed;

public interface EventListener2 {
   void onEvent(HostAddress host, AuthResult result);

   void onEvent(HostAddress host, Preferences preferences);
}
