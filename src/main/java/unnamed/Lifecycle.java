/*
 * Two callbacks for an object being switched on and off.
 */
package unnamed;

public interface Lifecycle
{
	void onEnable();

	void onDisable();
}
