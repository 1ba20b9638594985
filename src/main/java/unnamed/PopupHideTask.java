/*
 * If the owner's popup is open, hides it and passes the element's position, cast to whole pixels,
 * along with the element and the argument to the editor's selectDelegate.
 */
package unnamed;

import java.awt.Point;

class PopupHideTask
	implements Runnable
{
	final PropertiesPanel owner;
	private final Descriptor element;
	private final Object argument;

	PopupHideTask(PropertiesPanel owner, Descriptor element, Object argument) {
		this.owner = owner;
		this.element = element;
		this.argument = argument;
	}

	@Override
   public void run() {
		if (owner.owner.isOpen()) {
			owner.owner.setVisible(false);
			Point point = new Point((int) element.getPosition().x, (int) element.getPosition().y);
			element.editor.selectDelegate(point, element, argument);
		}
	}
}
