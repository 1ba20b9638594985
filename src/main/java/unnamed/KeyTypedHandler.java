/*
 * On each key-typed event, passes the chat window input field's whole current text to its focus
 * manager; other events are ignored.
 */
package unnamed;

class KeyTypedHandler implements InputListener2 {
    final ChatWindow screen;

    KeyTypedHandler(ChatWindow screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(GuiAction action) {
        if (action.getType() == UiEvent.KEY_TYPED) {
            String text = this.screen.inputField.getText();
            this.screen.focusManager.handleText(text);
        }
    }
}
