/*
 * Revalidates the owning bug report window on each typed key; other event types are ignored.
 */
package unnamed;

class KeyTypedListener2 implements InputListener2 {
	final BugReportWindow owner;

	KeyTypedListener2(BugReportWindow window) {
        this.owner = window;
    }

	public void onEvent(GuiAction event) {
		UiEvent type = event.getType();
		if (type == UiEvent.KEY_TYPED) {
			owner.validate();
		}
	}
}
