package unnamed;

/**
 * Validates the e-mail and password fields as they are focused
 * or typed into.
 */
class FocusHandler3 implements InputListener2
{
    FocusHandler3(AccountForm owner)
    {
        this.owner = owner;
    }

    public void onEvent(GuiAction action)
    {
        if ((action.getType() == UiEvent.FOCUSED
            || action.getType() == UiEvent.KEY_TYPED))
        {
            // Focus or typing revalidates both fields.
            owner.validateEmail();
            owner.validateCurrentPassword();
        }
        else if (action.getType() == UiEvent.FOCUS_LOST)
        {
            // Leaving the field with an invalid email registers the input with Layout.
            if (!owner.emailValid)
            {
                Layout.addListener(owner.emailInput);
            }
        }
        // Checked after every event, so a valid email always unregisters the input.
        if (owner.emailValid)
        {
            Layout.removeListener(owner.emailInput);
        }
    }

    final AccountForm owner;
}
