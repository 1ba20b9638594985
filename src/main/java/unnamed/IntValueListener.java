/*
 * Callback that receives a new int value.
 */
package unnamed;

public interface IntValueListener
{
	void accept(int newValue);
}
