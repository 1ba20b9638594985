/*
 * A FocusableWindow subclass that adds nothing beyond construction with a parent window.
 */
package unnamed;

public class ScreenCopy extends FocusableWindow {

	public ScreenCopy(FocusableWindow parent) {
		super(parent);
	}

}
