package unnamed;

/**
 * Validates the e-mail and password fields as they are focused
 * or typed into.
 */
class FocusHandler3 implements ButtonListener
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
            // Leaving the field with an invalid email registers the input with GameServices.
            if (!owner.emailValid)
            {
                GameServices.addListener(owner.emailInput);
            }
        }
        // Checked after every event, so a valid email always unregisters the input.
        if (owner.emailValid)
        {
            GameServices.removeListener(owner.emailInput);
        }
    }

    final AccountForm owner;
}
