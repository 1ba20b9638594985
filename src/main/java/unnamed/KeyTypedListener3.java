package unnamed;

/**
 * Revalidates the server form whenever one of its setting fields is typed into.
 */
class KeyTypedListener3 implements InputListener2 {
	final CreateServerScreen owner;

	KeyTypedListener3(CreateServerScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() == UiEvent.KEY_TYPED) {
			owner.validate();
		}
	}
}
