/*
 * Records which keys and mouse buttons are down and how long each input has been idle, and detects
 * double clicks. Each key or mouse event is wrapped in an event object and sent to the owner's
 * game state. Callers must call tick with elapsed time for the idle times to grow; reset clears
 * all state.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class InputState 
{
	private AltitudeGame owner;
	/**
	 * Both arrays are indexed directly by key code or button number, 256 entries each.
	 */
	private boolean[] keysDown = new boolean[256];
	private boolean[] mouseButtonsDown = new boolean[256];
	/**
	 * The first mouse event after construction only updates the button state and is not forwarded.
	 */
	private boolean ignoreNextMouse = true;
	private int lastClickButton;
	private double lastClickTime;
	private double currentTime;
	/**
	 * Counts down once per key event and stops at zero; isIdleReady needs it at zero, so it needs
	 * four key events after each reset.
	 */
	private int repeatCount = 4;

	private float keyIdleTime = 0.0F;
	private float mouseIdleTime = 0.0F;

	public InputState(AltitudeGame owner)
	{
		this.owner = owner;
	}

	public AltitudeGame getOwner() {
		return this.owner;
	}

	public void tick(float dt)
	{
		this.keyIdleTime += dt;
		this.mouseIdleTime += dt;
	}

	public void reset()
	{
		this.keyIdleTime = 0.0F;
		this.mouseIdleTime = 0.0F;
		this.repeatCount = 4;
		clearKeys();
		clearMouseButtons();
	}

	public void clearMouseButtons() {
		Arrays.fill(this.mouseButtonsDown, false);
	}

	public void clearKeys() {
		Arrays.fill(this.keysDown, false);
	}

	public void onKeyEvent(int keyCode, char keyChar, boolean isDown, boolean repeat)
	{
		if (this.repeatCount > 0) {
			this.repeatCount -= 1;
		}
		this.keyIdleTime = 0.0F;
		this.keysDown[keyCode] = isDown;
		KeyEventInfo keyEvent = new KeyEventInfo(this, keyCode, keyChar, isDown, repeat);
		getOwner().getGameState().onEvent(keyEvent);
	}

	public void onMouseEvent(int button, boolean isDown, int x, int y, int detent)
	{
		this.keyIdleTime = 0.0F;
		this.mouseIdleTime = 0.0F;
		// A button of -1 or out of range skips the pressed-state update but is still forwarded.
		if ((button >= 0) && (button < this.mouseButtonsDown.length)) {
			this.mouseButtonsDown[button] = isDown;
		}
		if (this.ignoreNextMouse) {
			this.ignoreNextMouse = false;
			return;
		}
		boolean isDoubleClick = false;
		// A press of the same button counts as a double click when it comes within 400 time units
		// of the previous press. Example: presses at 1000 and 1300 form a double click and reset
		// lastClickTime to 0, so a press at 1900 starts a new pair.
		if ((button != -1) && (isDown) && (this.lastClickButton == button))
		{
			this.lastClickButton = button;
			this.currentTime = GameTimer.now();
			if (this.currentTime - this.lastClickTime <= 400.0D)
			{
				isDoubleClick = true;
				this.lastClickTime = 0.0D;
			}
			else
			{
				this.lastClickTime = this.currentTime;
			}
		}
		MouseInputEvent mouseEvent = MouseInputEvent.create(this, button, isDown, x, y, detent, isDoubleClick);
		getOwner().getGameState().handleEvent(mouseEvent);
	}

	public float getKeyIdleTime() {
		return this.keyIdleTime;
	}

	public float getMouseIdleTime() {
		return this.mouseIdleTime;
	}

	public boolean isAnyMouseButtonDown()
	{
		for (int i = 0; i < this.mouseButtonsDown.length; i++) {
			if (this.mouseButtonsDown[i]) {
				return true;
			}
		}
		return false;
	}

	public boolean isKeyDown(int keyCode) {
		return this.keysDown[keyCode];
	}

	public boolean isMouseButtonDown(int button) {
		return this.mouseButtonsDown[button];
	}

	public boolean isBindingPressed(InputBinding inputBinding)
	{
		List bindings = inputBinding.getBindings();
		for (int i = 0; i < bindings.size(); i++)
		{
			KeyBinding binding = (KeyBinding)bindings.get(i);
			switch (binding.getSource())
			{
			case KEYBOARD:
				if (this.keysDown[binding.getCode()])
					return true;
				break;
			case MOUSE:
				if (this.mouseButtonsDown[binding.getCode()])
					return true;
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Ready only after more than 2000 units without mouse input, with no mouse button held and the
	 * key countdown used up.
	 */
	public boolean isIdleReady()
	{
		if ((getMouseIdleTime() > 2000.0F) && (!isAnyMouseButtonDown()) && (this.repeatCount <= 0))
		{
			return true;
		}
		return false;
	}
}
