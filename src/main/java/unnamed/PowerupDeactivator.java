package unnamed;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The click effect of a text field button: a press made by activate() (or the Alt key) is shown
 * for one period and then released, unless the mouse button or space/enter still holds it.
 */
class PowerupDeactivator extends CountdownTimer {
	final TextField owner;
	private final boolean repeats;

	/**
	 * A repeating effect runs from the start and starts its period again after each expiry (as
	 * DragScroller does), so TextField.activate() always finds it running and restarts the period.
	 */
	PowerupDeactivator(TextField owner, Scalar duration, boolean repeats) {
		super(duration, false);
		this.owner = owner;
		this.repeats = repeats;
	}

	public void onExpire() {
		if (repeats)
			reset();
		if (!owner.isPressed())
			return;
		boolean mouseHeld = Mouse.isCreated() && Mouse.isButtonDown(0) && owner.isMouseOver();
		boolean keyHeld = Keyboard.isCreated() && owner.isKeyboardActive()
				&& (Keyboard.isKeyDown(Keyboard.KEY_SPACE) || Keyboard.isKeyDown(Keyboard.KEY_RETURN));
		if (!mouseHeld && !keyHeld)
			owner.setPressed(false);
	}
}
