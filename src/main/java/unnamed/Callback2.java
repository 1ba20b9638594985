/*
 * Callback contract that takes one link element to handle.
 */
package unnamed;

public interface Callback2 {
	void handle(LinkElement element);
}
