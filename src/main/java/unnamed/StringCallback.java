/*
 * A one-method callback that receives a single string value.
 */
package unnamed;

public interface StringCallback {
	public void accept(String file);
}
