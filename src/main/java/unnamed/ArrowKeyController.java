/*
 * A focusable window that turns the owner scheme's up, right, down and left bindings into focus
 * moves, and its extra bindings into activating a top-level text field. The owner is refreshed
 * each time the window is shown.
 */
package unnamed;

import java.util.Iterator;

class ArrowKeyController extends FocusableWindow
{
	final ControlScheme owner;

	ArrowKeyController(ControlScheme owner, FocusableWindow parent)
	{
		super(parent);

		this.owner = owner;
	}

	public void onShow()
	{
		super.onShow();

		owner.refresh();
	}

	public void onEvent(KeyEventInfo event)
	{
		super.onEvent(event);

		// Events the base handler already consumed are ignored.
		if (event.isConsumed())
		{
			return;
		}
		if (event.isPressed())
		{
			if (event.isBoundTo(owner.bindings.up))
			{
				moveFocus(Direction2.UP);

				event.consume();

				return;
			}
			if (event.isBoundTo(owner.bindings.right))
			{
				moveFocus(Direction2.RIGHT);

				event.consume();

				return;
			}
			if (event.isBoundTo(owner.bindings.down))
			{
				moveFocus(Direction2.DOWN);

				event.consume();

				return;
			}
			if (event.isBoundTo(owner.bindings.left))
			{
				moveFocus(Direction2.LEFT);

				event.consume();

				return;
			}
			// An extra binding acts only when the top-level component is a text field; otherwise
			// the event stays unconsumed and the loop goes on.
			for (Iterator itr = owner.bindings.extras.iterator(); itr.hasNext();)
			{
				InputBinding b2 = (InputBinding) itr.next();

				if (event.isBoundTo(b2))
				{
					UiComponent top = getTopLevel();

					if (top instanceof TextField)
					{
						((TextField) top).activate();

						event.consume();

						return;
					}
				}
			}
		}
	}
}
