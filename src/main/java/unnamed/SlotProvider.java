/*
 * A LevelScreen that also exposes its StateHandler slots as an array.
 */
package unnamed;

public interface SlotProvider extends LevelScreen {
	StateHandler[] getSlots();
}
