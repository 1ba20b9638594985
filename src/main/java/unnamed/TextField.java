/*
 * Button-like widget whose label is its text. It reports clicks, presses, focus changes, hover and
 * other mouse-button clicks to a single InputListener2 as GuiAction events. Keyboard clicks come
 * from space or enter while the widget is keyboard-active, from the activation key with alt alone,
 * from enter when isEnterAvailable(), and from escape when isEscapeAvailable(). Before each mouse
 * event, the per-button down states are copied so that releases over the widget can be found.
 * updateTimers() must be called regularly, because it ticks the click-effect and repeat timers
 * that arming and activation restart.
 */
package unnamed;

import java.util.List;

import org.lwjgl.input.Mouse;

public class TextField extends Widget implements TextSource {
    /**
     * One slot per mouse button counted when the widget is created. The array is indexed directly
     * by event.getButton(), so reported buttons must fall within it.
     */
    private boolean[] buttonsDown = new boolean[Mouse.getButtonCount()];
    /**
     * Down states from before the current mouse event, compared with buttonsDown to detect
     * releases.
     */
    private boolean[] buttonsPrev = new boolean[this.buttonsDown.length];
    private String text;
    private InputListener2 listener;
    /**
     * -1 means no activation key. The constructors replace it with getDefaultActivationKey().
     */
    private int activationKey = -1;
    /**
     * Lasts 75 ms worth of frames. Keyboard activation and activate() reset it only while it is
     * already running.
     */
    private CountdownTimer clickEffect = new PowerupDeactivator(this, TimeUtil.msToFrames(75.0F), true);
    private boolean keyHandling;
    private boolean acceptingInput;
    /**
     * Each time the mouse arms the widget, this is given to repeatTimer as its delay, replacing
     * the initial repeatDelay.
     */
    private int fadeDurationMs = 650;
    int repeatDelay = 33;
    /**
     * Field initializers run in textual order, so repeatDelay must stay declared above this line;
     * otherwise it would still read 0 here.
     */
    private CountdownTimer repeatTimer = new EnemyBehavior(this, TimeUtil.msToFrames(this.repeatDelay), true);
    private boolean clickSoundEnabled = true;

    public TextField(String label, List buttons, List otherButtons) {
        this.setText(label);
        this.setAcceptsFocus(true);
        this.setItems(buttons, otherButtons);
        this.setActivationKey(this.getDefaultActivationKey());
    }

    public TextField(String label) {
        this(label, Layout.getFriends(), Layout.getChatRooms());
    }

    public TextField(String label, ItemSource source) {
        this.setText(label);
        this.setAcceptsFocus(true);
        this.setItems(source.getFirst(), source.getSecond());
        this.setActivationKey(this.getDefaultActivationKey());
    }

    /**
     * Same value as getText() but typed as String. It is never null once a constructor has run,
     * because setText maps null to the empty string.
     */
    public String getText2() {
        return this.text;
    }

    public void setText(String text) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }

        // Listeners are notified even when the text did not change.
        this.notifyTextChanged();
    }

    public void setListener(InputListener2 listener) {
        this.listener = listener;
    }

    public void addListener(InputListener2 listener) {
        // Only one listener is kept, so adding one replaces the previous listener.
        setListener(listener);
    }

    /**
     * Shows the button as if the pointer were over it.
     */
    public void highlight() {
        this.setMouseOver(true);
    }

    @Override
    public void handleKeyEvent(KeyEventInfo event) {
        // Key events are ignored unless the field is enabled and its window focused.
        if (this.isEnabled() && (this.focused || this.isWindowFocused())) {
            // Armed state before the base handler runs, used at the end to detect a keyboard
            // release.
            boolean wasArmed = this.isArmed();
            super.handleKeyEvent(event);
            // 57 = space, 28 = enter
            if (this.isKeyboardActive()) {
                // Space or enter not consumed by the base handler sets pressed from the event's
                // pressed flag and is consumed here. That is why the later enter branch does not
                // fire a second click while the widget is keyboard-active.
                if ((event.getKeyCode() == 57 || event.getKeyCode() == 28) && !event.isConsumed()) {
                    this.setPressed(event.isPressed());
                    event.consume();
                }
            } else if (this.isArmed()) {
                // Leaving keyboard-active mode while armed releases the button without a click,
                // because the release check at the end requires keyboard-active.
                this.setPressed(false);
            }

            if (!event.isConsumed()) {
                // The activation key pressed with alt, and with neither shift nor control, presses
                // the button and clicks in one step.
                if (this.activationKey > -1 && event.isKeyDown(this.activationKey) && this.isAltOnlyPressed(event)) {
                    this.setPressed(true);
                    if (this.clickEffect.isRunning()) {
                        this.clickEffect.reset();
                    }

                    this.fireClick();
                    event.consume();
                }

                // Enter clicks only when key handling is on and the window's input does not report
                // enter as down.
                if (this.isEnterAvailable() && event.isPressed() && event.getKeyCode() == 28) {
                    this.fireClick();
                    event.consume();
                }

                // 1 = escape
                if (event.getKeyCode() == 1 && event.isPressed() && this.isEscapeAvailable()) {
                    this.fireClick();
                    event.consume();
                }
            }

            // Going from armed to not armed while keyboard-active is one click. For example, space
            // down sets pressed, and space up clears it and clicks.
            if (!this.isArmed() && wasArmed && this.isKeyboardActive()) {
                this.fireClick();
            }

        }
    }

    /**
     * Each modifier counts as down if either of its two codes is down. Alt must be down and the
     * other two modifiers up.
     */
    private boolean isAltOnlyPressed(KeyEventInfo event) {
        boolean alt = event.isKeyDown(56) || event.isKeyDown(184);
        boolean shift = event.isKeyDown(42) || event.isKeyDown(54);
        boolean control = event.isKeyDown(29) || event.isKeyDown(157);
        return alt && !shift && !control;
    }

    @Override
    public void updateTimers() {
        super.updateTimers();
        this.clickEffect.tick();
        this.repeatTimer.tick();
    }

    @Override
    public void handleMouseEvent(MouseInputEvent event) {
        // Consumed events are skipped entirely, including the copy of the previous button states.
        if (event.isConsumed()) {
            return;
        }
        System.arraycopy(this.buttonsDown, 0, this.buttonsPrev, 0, this.buttonsPrev.length);
        boolean wasArmed = this.isArmed();
        super.handleMouseEvent(event);
        // While armed, the widget consumes the event so that later handlers see it as handled.
        if (this.isArmed()) {
            event.consume();
        }

        // Only the move into the armed state restarts repeatTimer with fadeDurationMs and fires
        // BUTTON_PRESSED; staying armed across events does neither.
        if (this.isArmed() && !wasArmed) {
            this.repeatTimer.setDelay(TimeUtil.msToFrames(this.fadeDurationMs));
            this.repeatTimer.reset();
            this.firePressed();
        }

        if (RectangleUtils.contains(0, 0, this.bounds.width, this.bounds.height, this.mouseX, this.mouseY)) {
            // A button value of -1 changes no state. Inside the bounds, both presses and releases
            // are recorded.
            if (event.getButton() != -1 && event.isPressed()) {
                this.buttonsDown[event.getButton()] = true;
            } else if (event.getButton() != -1 && !event.isPressed()) {
                this.buttonsDown[event.getButton()] = false;
            }

            // a button released over the widget counts as a click of that button
            for (int button = 0; button < this.buttonsDown.length; ++button) {
                // Every button is checked, including 0. If button 1 was down before this event and
                // is up now, OTHER_BUTTON_CLICKED is fired with 1.
                if (this.buttonsPrev[button] && !this.buttonsDown[button]) {
                    this.fireOtherButtonClick(button);
                }
            }

        } else {
            // Outside the bounds, only releases are recorded, and they clear the state without a
            // click; presses outside are not recorded.
            if (event.getButton() != -1 && !event.isPressed()) {
                this.buttonsDown[event.getButton()] = false;
            }

        }
    }

    @Override
    protected void clearPressed() {
        super.clearPressed();

        // Clearing the stored button states means no release click can follow a cleared press.
        for (int button = 0; button < this.buttonsDown.length; ++button) {
            this.buttonsDown[button] = false;
        }

    }

    @Override
    public void onFocusGained() {
        super.onFocusGained();
        this.fireFocused();
    }

    @Override
    public void onFocusLost() {
        super.onFocusLost();
        this.fireFocusLost();
    }

    /**
     * Clicks from code, as the activation key does, without checking whether the widget is
     * enabled.
     */
    public void activate() {
        this.setPressed(true);
        if (this.clickEffect.isRunning()) {
            this.clickEffect.reset();
        }

        this.fireClick();
    }

    @Override
    protected void onMouseUp(MouseInputEvent event) {
        super.onMouseUp(event);
        // Each call consumes the event and fires exactly one click.
        event.consume();
        this.fireClick();
    }

    protected void fireClick() {
        // The click sound plays even when no listener is set.
        if (this.clickSoundEnabled) {
            Layout.getThemes().play();
        }

        if (this.listener != null) {
            this.listener.onEvent(new GuiAction(UiEvent.BUTTON_CLICKED));
        }

    }

    protected void firePressed() {
        if (this.listener != null) {
            this.listener.onEvent(new GuiAction(UiEvent.BUTTON_PRESSED));
        }

    }

    private void fireFocused() {
        if (this.listener != null) {
            this.listener.onEvent(new GuiAction(UiEvent.FOCUSED));
        }

    }

    private void fireFocusLost() {
        if (this.listener != null) {
            this.listener.onEvent(new GuiAction(UiEvent.FOCUS_LOST));
        }

    }

    private void fireOtherButtonClick(int button) {
        if (this.listener != null) {
            this.listener.onEvent(new GuiAction(UiEvent.OTHER_BUTTON_CLICKED, button));
        }

    }

    @Override
    protected void onHoverChanged(boolean hovered) {
        super.onHoverChanged(hovered);
        // MOUSE_OVER is sent only when hover turns on, never when it turns off.
        if (this.listener != null && this.isMouseOver()) {
            this.listener.onEvent(new GuiAction(UiEvent.MOUSE_OVER));
        }

    }

    public CharSequence getText() {
        return this.text;
    }

    @Override
    public String toString() {
        StringBuilder builder;
        (builder = new StringBuilder()).append("<");
        builder.append("text=`").append(this.text).append("'");
        builder.append(">");
        return builder.toString();
    }

    public int getActivationKey() {
        return this.activationKey;
    }

    public void setActivationKey(int activationKey) {
        this.activationKey = activationKey;
    }

    public void setKeyHandling(boolean keyHandling) {
        this.keyHandling = keyHandling;
    }

    public boolean isEnterAvailable() {
        // Returns false unless key handling is on; otherwise true unless the window's input
        // reports enter as down.
        if (!this.keyHandling) {
            return false;
        } else {
            boolean taken = false;
            if (this.window != null && this.keyHandling && this.window.getInput() != null) {
                taken = this.window.getInput().isKeyDown(28);
            }

            return !taken;
        }
    }

    @Override
    public boolean acceptsKeyCode(int keyCode) {
        // Space and enter are always accepted, escape only while the widget accepts input, and any
        // other key never.
        if (keyCode != 57 && keyCode != 28) {
            if (this.acceptingInput && keyCode == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public ButtonState getVisualState() {
        ButtonState state = super.getVisualState();
        // A button in the DEFAULT state shows as FOCUSED whenever enter is available to it.
        return state == ButtonState.DEFAULT && this.isEnterAvailable() ? ButtonState.FOCUSED : state;
    }

    public boolean isAcceptingInput() {
        return this.acceptingInput;
    }

    public void setAcceptingInput(boolean acceptingInput) {
        this.acceptingInput = acceptingInput;
    }

    public boolean isEscapeAvailable() {
        if (!this.isAcceptingInput()) {
            return false;
        } else {
            boolean taken = false;
            // Unlike isEnterAvailable(), the check is skipped when the window's input is this
            // widget, so the widget's own escape state never blocks it.
            if (this.window != null && this.window.getInput() != null && !this.equals(this.window.getInput())) {
                taken = this.window.getInput().isKeyDown(1);
            }

            return !taken;
        }
    }

    public void setClickSoundEnabled(boolean clickSoundEnabled) {
        this.clickSoundEnabled = clickSoundEnabled;
    }
}
