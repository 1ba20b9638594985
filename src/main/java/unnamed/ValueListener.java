/*
 * Callback3 variant that receives a LoginResult through onEvent.
 */
package unnamed;

public interface ValueListener extends Callback3 {
	public void onEvent(LoginResult result);
}
