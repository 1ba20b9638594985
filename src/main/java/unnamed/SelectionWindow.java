package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The plane selection window: besides the usual keys, each button's hotkey focuses and presses
 * it.
 */
class SelectionWindow extends FocusableWindow {
	final PlaneSelectionUI owner;

	SelectionWindow(PlaneSelectionUI owner, FocusableWindow parent) {
		super(parent);
		this.owner = owner;
		// The whole screen: the selection dims the game behind it.
		setSize(1024, 768);
	}

	public void onEvent(KeyEventInfo event) {
		super.onEvent(event);
		// Hidden (as super.onEvent is), it leaves the hotkeys to the other windows: a vote's 1 and 2.
		if (event.isConsumed() || !event.isPressed() || !isVisible())
			return;
		List buttons = new ArrayList(owner.slots);
		buttons.add(owner.randomButton);
		buttons.add(owner.customRandomButton);
		for (int i = 0; i < buttons.size(); i++) {
			AnimatedButton button = (AnimatedButton) buttons.get(i);
			if (button != null && button.fireFocused() == event.getKeyCode()) {
				press(button, event);
				return;
			}
		}
		PlaneSelectionButton quickPick = owner.quickPickButton;
		if (quickPick != null && quickPick.fireFocused() == event.getKeyCode())
			press(quickPick, event);
	}

	private void press(TextField button, KeyEventInfo event) {
		button.requestFocus();
		button.activate();
		event.consume();
	}
}
