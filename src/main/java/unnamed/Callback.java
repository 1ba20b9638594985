/*
 * Single-method hook that is handed an AbstractTask2 when invoked.
 */
package unnamed;

public interface Callback {
	void invoke(AbstractTask2 id);
}
