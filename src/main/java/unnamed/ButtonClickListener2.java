package unnamed;

import java.util.List;

/**
 * A key button of a binding row: clicking it opens a prompt that waits for the next key or mouse
 * button, which then goes into the binding at this slot. Escape cancels.
 */
class ButtonClickListener2 implements InputListener2 {
	final BindingRow owner;
	private final int slot;
	private final List keys;

	ButtonClickListener2(BindingRow owner, int slot, List keys) {
		this.owner = owner;
		this.slot = slot;
		this.keys = keys;
	}

	public void onEvent(GuiAction action) {
		if (action.getType() != UiEvent.BUTTON_CLICKED)
			return;
		KeyCapture capture = new KeyCapture(owner.owner, owner.binding.getTitle(),
				new ItemAddListener(this, keys, slot));
		capture.setVisible(true);
		capture.requestFocus();
	}

	/**
	 * A modal prompt taking the next key press or mouse press anywhere on the screen.
	 */
	private static class KeyCapture extends FocusableWindow {
		private final KeyBindingAcceptor acceptor;

		KeyCapture(FocusableWindow parent, String title, KeyBindingAcceptor acceptor) {
			super(parent, title);
			this.acceptor = acceptor;
			WidgetContainer panel = createRect(0, 0);
			TextLabel prompt = panel.addLabel("Press a key or mouse button for \"" + title
					+ "\"\n(Escape cancels)", Layout.getRenderer(), Layout.getErrorColor(), Layout.getVersion(),
					Layout.getVersion());
			prompt.applySize(prompt.getPreferredSize());
			panel.applySize(panel.getPreferredSize());
			applySize(getPreferredSize());
			setLocation((Layout.getScreenWidth() - getWidth()) / 2, (Layout.getScreenHeight() - getHeight()) / 2);
			setModal(true);
			setZOrder(1000);
		}

		public boolean containsPoint(int x, int y) {
			return true;
		}

		public void onEvent(KeyEventInfo event) {
			if (event.isConsumed() || !event.isPressed())
				return;
			event.consume();
			if (event.getKeyCode() != 1)
				acceptor.accept(new KeyBinding(InputSource.KEYBOARD, event.getKeyCode()));
			setVisible(false);
		}

		public void handleMouse(MouseInputEvent event) {
			if (event.isConsumed() || !event.isPressed() || event.getButton() < 0)
				return;
			event.consume();
			acceptor.accept(new KeyBinding(InputSource.MOUSE, event.getButton()));
			setVisible(false);
		}
	}
}
