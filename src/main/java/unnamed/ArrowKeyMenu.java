package unnamed;

import java.util.List;

/**
 * The perk selector's window: the flying controls move the focus between its panels and the
 * fire keys press the focused one, besides the usual keys.
 */
class ArrowKeyMenu extends FocusableWindow {
	final PerkSelector owner;

	ArrowKeyMenu(PerkSelector owner, FocusableWindow parent) {
		super(parent);
		this.owner = owner;
	}

	public void onEvent(KeyEventInfo event) {
		super.onEvent(event);
		if (event.isConsumed() || !event.isPressed())
			return;
		ControlSettings controls = owner.planeDesign;
		if (event.isBoundTo(controls.up))
			moveFocus(Direction2.UP);
		else if (event.isBoundTo(controls.down))
			moveFocus(Direction2.DOWN);
		else if (event.isBoundTo(controls.left))
			moveFocus(Direction2.LEFT);
		else if (event.isBoundTo(controls.right))
			moveFocus(Direction2.RIGHT);
		else {
			for (InputBinding fire : (List<InputBinding>) controls.extras) {
				if (event.isBoundTo(fire) && getTopLevel() instanceof TextField) {
					((TextField) getTopLevel()).activate();
					event.consume();
				}
			}
			return;
		}
		event.consume();
	}
}
