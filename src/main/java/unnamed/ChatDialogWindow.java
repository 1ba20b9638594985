package unnamed;

/**
 * The window of a floating text box (a hint): it never takes the mouse, so clicks reach what is
 * below it.
 */
class ChatDialogWindow extends FocusableWindow {
	final ChatDialog owner;

	ChatDialogWindow(ChatDialog owner, FocusableWindow parent) {
		super(parent);
		this.owner = owner;
	}

	public boolean containsPoint(int x, int y) {
		return false;
	}

	public void handleMouse(MouseInputEvent event) {
	}
}
