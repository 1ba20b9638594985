/*
 * An Actor2 built from a display name, adding nothing else.
 */
package unnamed;

public class NamedLabel extends Actor2 {
	public NamedLabel(String displayName) {
		super(displayName);
	}
}
