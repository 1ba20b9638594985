/*
 * Handles events on the account form's email-code input. Focus and typing re-run validation, and
 * focus loss with no code entered restores the placeholder. Once a code is entered, every event
 * hides the placeholder.
 */
package unnamed;

class FocusHandler2 implements InputListener2 {
  final AccountForm owner;

  FocusHandler2(AccountForm owner) {
    this.owner = owner;
  }

  public void onEvent(GuiAction focus) {
    if (focus.getType() == UiEvent.FOCUSED || focus.getType() == UiEvent.KEY_TYPED) {
      this.owner.validateEmailCode();
    } else if (focus.getType() == UiEvent.FOCUS_LOST && !this.owner.emailCodeEntered) {
      Layout.showPlaceholder(this.owner.emailCodeInput);
    }

    if (this.owner.emailCodeEntered) {
      Layout.hidePlaceholder(this.owner.emailCodeInput);
    }

  }
}
