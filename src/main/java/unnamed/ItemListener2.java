/*
 * Receives loadouts either one at a time or as a whole array.
 */
package unnamed;

public interface ItemListener2 {
	void handle(Loadout loadout);

	void handleAll(Loadout[] loadouts);
}
